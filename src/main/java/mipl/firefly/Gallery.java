/*
 * Fills a list of picture files by a recursive, name-sorted walk of DCIM and then Pictures, plus a
 * parallel list of their names for the multiple-choice ListView, so one row position indexes both.
 * The click listener caps the ticks, and Done turns the ticked positions back into files. The
 * result leaves through the static imagePath, which outlives this activity.
 */
package mipl.firefly;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the pictures under DCIM and Pictures; the user ticks up to four and Done leaves their
 * absolute paths, joined by "$", in imagePath for the complaint screen to read in onResume.
 */
public class Gallery extends AppCompatActivity {

    /**
     * Empty means nothing was chosen. Done always overwrites it, with an empty string when no row
     * is ticked.
     */
    public static String imagePath = "";
    private static final int MAX_PICTURES = 4;

    ListView galleryList;
    Button done;
    List<File> pictures = new ArrayList<File>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        setTitle("Select pictures");

        addPictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        addPictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        List<String> names = new ArrayList<String>();
        for (File picture : pictures) {
            names.add(picture.getName());
        }

        galleryList = (ListView) findViewById(R.id.galleryList);
        galleryList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        galleryList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
        galleryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click has already toggled the row, so a fifth tick makes the count 5 and
                // only that newly checked row is unticked. Unticking a row never reaches the
                // toast.
                if (galleryList.isItemChecked(position) && galleryList.getCheckedItemCount() > MAX_PICTURES) {
                    galleryList.setItemChecked(position, false);
                    Toast.makeText(Gallery.this, "You can select up to 4 pictures", Toast.LENGTH_SHORT).show();
                }
            }
        });

        done = (Button) findViewById(R.id.done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder paths = new StringBuilder();
                SparseBooleanArray checked = galleryList.getCheckedItemPositions();
                // SparseBooleanArray.get returns false for positions never touched. For example,
                // ticks at rows 2 and 0 give "path0$path2", in list order rather than tick order.
                for (int i = 0; i < pictures.size(); i++) {
                    if (checked.get(i)) {
                        if (paths.length() > 0) {
                            paths.append("$");
                        }
                        paths.append(pictures.get(i).getAbsolutePath());
                    }
                }
                imagePath = paths.toString();
                finish();
            }
        });
    }

    // Walks the folder and its sub-folders, keeping jpg, jpeg and png files.
    private void addPictures(File folder) {
        // listFiles gives null for a missing or unreadable folder, so either null case simply ends
        // this branch of the walk.
        File[] files = folder == null ? null : folder.listFiles();
        if (files == null) {
            return;
        }
        // Sorting fixes the order across runs, and a sub-folder's pictures are added at the point
        // where that sub-folder falls among its siblings.
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                addPictures(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                pictures.add(file);
            }
        }
    }
}
