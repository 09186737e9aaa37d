/*
 * Supplies grid cells, each showing a label and an image taken at the same position from two
 * parallel arrays, with the cell count set by the label array. Cells are inflated from
 * gridview_single_item only when no recycled view is passed in. getItem and getItemId carry no
 * data. Each getView also splits ApplicationRuntimeStorage.AccessRights on commas and tests it for
 * several rule names.
 */
package com.lanrilin.met;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

public class Customgrid extends BaseAdapter{
    private Context mContext;
    private final String[] Subjectname;
    private final int[] imagesArray;
    /**
     * The arrays are stored as given, so position i pairs Subjectname[i] with imagesArray[i].
     */
    public Customgrid(Context c,String[] Subjectname,int[] imagesArray ) {
        mContext = c;
        this.imagesArray = imagesArray;
        this.Subjectname = Subjectname;
    }

    @Override
    public int getCount() {
        return Subjectname.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View grid;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled convertView is reused as is. Its text and image are overwritten below, so it
        // keeps nothing from its earlier position.
        if(convertView==null){
            grid=new View(mContext);
            grid= inflater.inflate(R.layout.gridview_single_item, null);
        } else {

            grid = (View) convertView;
        }
            TextView textView = (TextView) grid.findViewById(R.id.textview_single);
            final ImageView imageView = (ImageView)grid.findViewById(R.id.imageview_single);
            List<String> items = Arrays.asList(ApplicationRuntimeStorage.AccessRights.split(","));

            // When imagesArray is shorter than Subjectname, the exception is swallowed and the
            // cell shows no image.
            try {
                textView.setText(Subjectname[position]);
                // Clearing the drawable first means that, if the image lookup throws, a recycled
                // cell does not keep the previous cell's image.
                imageView.setImageDrawable(null);
                imageView.setImageResource(imagesArray[position]);
            }catch (Exception e){};

                if(items.contains("RULE_ACTIVITY")){
                }
                if(items.contains("RULE_VISITS")){
                }

                if(items.contains("RULE_MCOLLECTION")){
                }
                if(items.contains("RULE_TASK")){
                }
                if(items.contains("RULE_EXPENSES")){
                }
                if(items.contains("RULE_COMPTRACKING")){
                }
                if(items.contains("RULE_BOOKING")){
                }
        return grid;
    }


}
