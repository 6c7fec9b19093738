/*
 * Shows a dashboard for the fire-officer role in which each tile or button starts another
 * activity; none of the listeners finishes this one. The complaint tile also passes a USERTYPE
 * extra naming the role. Back is replaced by a confirmation dialog that, on YES, brings the home
 * screen forward.
 */
package mipl.firefly;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class FireOfficer extends Activity {

    LinearLayout productLayout,newsfeedLayout,complaintLayout,profileLayout,selectproductLayout,manualLayout;
    Button enquiry;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fire_officer);

        // The enquiry button opens Enquiry without a "Pname" extra, so Enquiry falls back to its
        // default product label.
        enquiry=(Button)findViewById(R.id.benquiry);
        enquiry.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(FireOfficer.this, Enquiry.class);
                startActivity(intent);
            }
        });

        profileLayout = (LinearLayout)findViewById(R.id.profileLayout);
        productLayout = (LinearLayout)findViewById(R.id.productLayout);
        newsfeedLayout = (LinearLayout)findViewById(R.id.newsfeedLayout);
        complaintLayout = (LinearLayout)findViewById(R.id.complaintLayout);

        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(FireOfficer.this, MainActivity.class);
                startActivity(i);

            }
        });

        productLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(FireOfficer.this, ProductList.class);
                startActivity(i);

            }
        });

        complaintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(FireOfficer.this, BookComplaint.class);
                // Carries the role label "Fire Officer" to BookComplaint; of all the launches
                // here, only this tile adds an extra.
                i.putExtra("USERTYPE","Fire Officer");
                startActivity(i);

            }
        });

        newsfeedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(FireOfficer.this, TrainingCamp.class);
                startActivity(i);

            }
        });


    }


    @Override
    public void onBackPressed() {
        // Back never closes this activity directly: super is not called, and the dialog decides
        // what happens.
        AlertDialog.Builder alertDialog=new AlertDialog.Builder(this);

        alertDialog.setMessage("Are you sure to exit?");
        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Brings the home screen forward without calling finish, so this step does not
                // destroy the activity.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        // NO has an empty handler; an AlertDialog dismisses itself on a button click, so nothing
        // else is needed.
        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.show();

    }
}
