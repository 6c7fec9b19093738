/*
 * Opens a local SQLite database through SQLiteOpenHelper and defines its one Product table. The
 * column names are exposed as constants so that other code builds queries against the same names.
 * The helper creates the table on first open and drops and rebuilds it when the version passed to
 * super rises.
 */
package mipl.firefly;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Database extends SQLiteOpenHelper {

    static String db_name = "data_db";
    public static final String TABLE_Product = "Product";

    public static final String TAG_ID_com="_id";
    public static final String TAG_product_name="product_name";
    public static final String TAG_email="email";
    public static final String TAG_invdate = "invdate";
    public static final String TAG_image = "image";
    public static final String TAG_Model_num= "Model_num";



    SQLiteDatabase db;

    /**
     * The version is fixed at 1 here; raising it is what makes the framework call onUpgrade on an
     * existing database.
     */
    public Database(Context context) {
        super(context, db_name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {


        //CREATE TABLE query for table Product
        String TABLE_COM = " create table " + TABLE_Product + " ( "
                + TAG_ID_com + " integer primary key autoincrement "
                + " , "
                + TAG_product_name + " text "
                + " , "+TAG_email+" text "
                + " , "+ TAG_invdate +" text "
                + " , "+TAG_image+" text "
                + " , "+TAG_Model_num+" text "
                + " ) ";
        db.execSQL(TABLE_COM);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every stored row is lost on upgrade, since the table is dropped before onCreate rebuilds
        // it empty.
        db.execSQL("drop table if exists " + TABLE_Product);
        onCreate(db);
    }
}
