/*
 * Lists every product in an ExpandableListView grouped under nine category headers.
 * prepareListData fills a header list and a map from each header string to its product names. The
 * adapter is built from both, and the first three groups start expanded. Tapping a product starts
 * ProductMenu with that product's name and its header as "ChildName" and "ParentName".
 */
package mipl.firefly;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductList extends AppCompatActivity {

    android.widget.ExpandableListAdapter listAdapter;
    ExpandableListView expListView;
    List<String> listDataHeader;
    /**
     * Keyed by the exact header strings, so a child lookup works only with a header taken from
     * listDataHeader.
     */
    HashMap<String, List<String>> listDataChild;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        expListView = (ExpandableListView) findViewById(R.id.lvExp);
        // preparing list data
        prepareListData();

        // prepareListData must run first; both collections are null until it does.
        listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild);
        // setting list adapter
        expListView.setAdapter(listAdapter);
        // expandGroup takes group positions, and these three are valid because prepareListData
        // adds nine headers.
        expListView.expandGroup(0);
        expListView.expandGroup(1);
        expListView.expandGroup(2);
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false leaves the default expand and collapse on tap in place.
                return false;
            }
        });

        // Listview Group expanded listener
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });

        // Listview Group collapsed listener
        expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {

            }
        });

        // Listview on child click listener
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
            {
                Intent i = new Intent(ProductList.this, ProductMenu.class);
                // The position pair is turned into names through the header list and the map. For
                // example, group 0, child 2 gives "MFV-LP- 1040" with parent "Endura Series Normal
                // Pressure Pumps".
                i.putExtra("ChildName", listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition));
                i.putExtra("ParentName", listDataHeader.get(groupPosition));
                startActivity(i);
                // Returning false reports the click as not consumed, after ProductMenu has already
                // been started.
                return false;
            }
        });


    }
    /**
     * The order of the headers fixes the group positions, and the puts below attach each child
     * list by index 0 to 8. Reordering the headers therefore requires reordering the puts as well.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        // Adding header data
        listDataHeader.add("Endura Series Normal Pressure Pumps");
        listDataHeader.add("Endura Series Multi Pressure Pumps");
        listDataHeader.add("Power Take Off");
        listDataHeader.add("Portable Fire Pumps");
        listDataHeader.add("High Pressure Gun");
        listDataHeader.add("Foam Inductor");
        listDataHeader.add("Gear Box Fitted Fire Pump");
        listDataHeader.add("Skid Mounted Fire Pumps");
        listDataHeader.add("Trailer Mounted Fire Pumps");

        // Adding child data
        List<String> ESNPPproduct = new ArrayList<String>();
        ESNPPproduct.add("MFV-LP- 1020");
        ESNPPproduct.add("MFV-LP- 1030");
        ESNPPproduct.add("MFV-LP- 1040");
        ESNPPproduct.add("MFV-LP- 1060");
        ESNPPproduct.add("MFV-LP- 2270");

        // Adding child data
        List<String> ESMPPproduct = new ArrayList<String>();
        ESMPPproduct.add("MFV-MP- 1020");
        ESMPPproduct.add("MFV-MP- 1030");
        ESMPPproduct.add("MFV-MP- 1040");
        ESMPPproduct.add("MFV-MP- 1060");

        // Adding child data
        List<String> PTOproducts = new ArrayList<String>();
        PTOproducts.add("Fire Hawk PTO");
        PTOproducts.add("FM Series");
        PTOproducts.add("LM Series");

        // Adding child data
        List<String> PFPproducts = new ArrayList<String>();
        PFPproducts.add("Diesel Portable Pump (MFP 275 -D)");
        PFPproducts.add("Gasoline Portable Pump(MFP 800-P)");

        // Adding child data
        List<String> HPGproducts = new ArrayList<String>();
        HPGproducts.add("Foam Inductor");
        HPGproducts.add("Pump Controls");

        // Adding child data
        List<String> FIproducts = new ArrayList<String>();
        FIproducts.add("Foam Inductor");
        FIproducts.add("Pump Controls");

        // Adding child data
        List<String> GBFFPproducts = new ArrayList<String>();
        GBFFPproducts.add("Gear Box Fitted Fire Pump");

        // Adding child data
        List<String> SMFPproducts = new ArrayList<String>();
        SMFPproducts.add("MFS-LP- 1800");

        List<String> TMFPproducts = new ArrayList<String>();
        TMFPproducts.add("MFT-1800- D");


        // Each put keys by header text, so two identical headers would share one entry and the
        // later list would replace the earlier one.
        listDataChild.put(listDataHeader.get(0), ESNPPproduct); // Header, Child data
        listDataChild.put(listDataHeader.get(1), ESMPPproduct);
        listDataChild.put(listDataHeader.get(2), PTOproducts);
        listDataChild.put(listDataHeader.get(3), PFPproducts);
        listDataChild.put(listDataHeader.get(4), HPGproducts);
        listDataChild.put(listDataHeader.get(5), FIproducts);
        listDataChild.put(listDataHeader.get(6), GBFFPproducts);
        listDataChild.put(listDataHeader.get(7), SMFPproducts);
        listDataChild.put(listDataHeader.get(8), TMFPproducts);
    }


}
