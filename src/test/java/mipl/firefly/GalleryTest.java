/*
 * Checks picture picking for the complaint form. The photos icon opens Gallery, whose list ticks
 * at most four files and passes the chosen paths back through the static Gallery.imagePath. Camera
 * results fill the four preview slots one at a time. Pictures are written as real PNG files under
 * the public storage folders so that Gallery can find them. imagePath is static and outlives each
 * test, so clearPicked resets it after every test.
 */
package mipl.firefly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Preview slots in the order they fill; the camera test indexes both shot and shot + 1 into
     * this array.
     */
    private static final int[] PREVIEWS = {R.id.imagePreview, R.id.imagePreview1, R.id.imagePreview2, R.id.imagePreview3};

    @After
    public void clearPicked() {
        Gallery.imagePath = "";
    }

    /**
     * Writes a 4 by 4 PNG under the named public folder and creates the parent folders first, so a
     * name with a subfolder such as Camera/a.jpeg works. The bytes are PNG whatever extension the
     * name has.
     */
    static File picture(String folder, String name) throws IOException {
        File file = new File(Environment.getExternalStoragePublicDirectory(folder), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView list(Gallery gallery) {
        return (ListView) gallery.findViewById(R.id.galleryList);
    }

    /**
     * Builds the home activity and taps the complaints tile. It returns the controller so a test
     * can pause and resume the form around another activity.
     */
    private static ActivityController<BottomView> complaintForm() {
        ActivityController<BottomView> controller = Robolectric.buildActivity(BottomView.class).setup();
        idle();
        controller.get().findViewById(R.id.moreComplaints).performClick();
        idle();
        return controller;
    }

    @Test
    public void photosIconPicksTwoPicturesShownAsPreviews() throws IOException {
        File first = picture(Environment.DIRECTORY_DCIM, "pump.jpg");
        picture(Environment.DIRECTORY_PICTURES, "hose.png");
        File third = picture(Environment.DIRECTORY_PICTURES, "valve.png");
        ActivityController<BottomView> controller = complaintForm();
        BottomView activity = controller.get();
        activity.findViewById(R.id.ivClickPhotos).performClick();
        // The started intent is reused to build Gallery, and the home activity is paused as it
        // would be when another screen opens on top.
        Intent next = shadowOf(activity).getNextStartedActivity();
        controller.pause();
        Gallery gallery = Robolectric.buildActivity(Gallery.class, next).setup().get();
        // Ticking rows 0 and 2 must yield pump.jpg and valve.png. That shows the list order is
        // pump, hose, valve, with DCIM listed before Pictures.
        shadowOf(list(gallery)).performItemClick(0);
        shadowOf(list(gallery)).performItemClick(2);
        gallery.findViewById(R.id.done).performClick();
        assertTrue(gallery.isFinishing());
        // Chosen paths are joined by a $ in the order they were ticked.
        assertEquals(first.getAbsolutePath() + "$" + third.getAbsolutePath(), Gallery.imagePath);

        // After resume the form shows one preview per chosen path: two are visible and two are
        // gone.
        controller.resume();
        idle();
        int[] visibility = {View.VISIBLE, View.VISIBLE, View.GONE, View.GONE};
        for (int i = 0; i < PREVIEWS.length; i++) {
            assertEquals(visibility[i], activity.findViewById(PREVIEWS[i]).getVisibility());
        }
    }

    @Test
    public void galleryListsPicturesOnlyIncludingSubfoldersAndKeepsAtMostFourTicks() throws IOException {
        // Five pictures sit across DCIM/Camera and Pictures, alongside one text file. A count of
        // five shows the subfolder is searched and notes.txt is left out; c.JPG shows that the
        // extension check ignores case.
        picture(Environment.DIRECTORY_DCIM, "Camera/a.jpeg");
        picture(Environment.DIRECTORY_DCIM, "notes.txt");
        for (String name : new String[] {"b.png", "c.JPG", "d.png", "e.png"}) {
            picture(Environment.DIRECTORY_PICTURES, name);
        }
        Gallery gallery = Robolectric.buildActivity(Gallery.class).setup().get();
        assertEquals(5, list(gallery).getAdapter().getCount());
        // a.jpeg comes first, so DCIM files are listed before Pictures files.
        assertEquals("a.jpeg", list(gallery).getAdapter().getItem(0));
        for (int i = 0; i < 5; i++) {
            shadowOf(list(gallery)).performItemClick(i);
        }
        // The fifth tap is refused: only four rows stay checked, and a toast explains the limit.
        assertEquals(4, list(gallery).getCheckedItemCount());
        assertEquals("You can select up to 4 pictures", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraAnswerShowsPreviewAndAsksForTheNextPicture() {
        BottomView activity = complaintForm().get();
        BookComplaintFragment form = (BookComplaintFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // The first shot starts from the first item of the image dialog. The second starts from
        // the confirm button of the next-picture prompt that the first result left open.
        for (int shot = 0; shot < 2; shot++) {
            if (shot == 0) {
                form.ImageDialog();
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            } else {
                ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
            }
            idle();
            // The camera request is answered with an 8 by 8 bitmap in the data extra, where
            // ACTION_IMAGE_CAPTURE returns its thumbnail.
            Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            shadowOf(activity).receiveResult(camera, Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
            idle();
            // Each result fills exactly the next slot: after shot 0 only the first preview shows,
            // after shot 1 the second shows too, and the following slot stays gone.
            assertEquals(View.VISIBLE, activity.findViewById(PREVIEWS[shot]).getVisibility());
            assertEquals(View.GONE, activity.findViewById(PREVIEWS[shot + 1]).getVisibility());
            assertEquals("Are you want to take next picture ?",
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
        }
    }
}
