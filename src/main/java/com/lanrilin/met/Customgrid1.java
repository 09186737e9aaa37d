/*
 * Turns two parallel lists, display names and drawable resource ids, into grid cells. getCount
 * sizes the grid from the name list, and getView inflates or reuses a cell layout and fills its
 * text and image views from the same index in both lists. Entries are paired only by index, so the
 * lists have to line up element for element.
 */
package com.lanrilin.met;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class Customgrid1 extends BaseAdapter {
    private Context mContext;
    private final ArrayList<String> Subjectname;
    private final ArrayList<Integer> imagesArray;

    public Customgrid1(Context c,ArrayList<String> subjectname,ArrayList<Integer> imgs) {
        mContext = c;
        Subjectname = subjectname;
        imagesArray = imgs;
    }

    @Override
    public int getCount() {
        // Only the name list sets the cell count. Extra image ids are ignored, and missing ones
        // are handled in getView.
        return Subjectname.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is returned, so callers can only work from the position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so ids cannot tell cells apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View grid;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A recycled cell already holds the inflated layout, so only a fresh cell is inflated.
        // Inflating with a null parent means the root's layout params in the XML are not applied.
        if (convertView == null) {

            grid = new View(mContext);
            grid = inflater.inflate(R.layout.gridview_single_item, null);
        } else {
            grid = (View) convertView;
        }
            TextView textView = (TextView) grid.findViewById(R.id.textview_single);
            ImageView imageView = (ImageView)grid.findViewById(R.id.imageview_single);
            // If imagesArray is shorter than Subjectname, the text is still set and the exception
            // is caught, so the cell shows no image.
            try {
                textView.setText(Subjectname.get(position));
                imageView.setImageResource(imagesArray.get(position));
            }
            catch(Exception e)
            {
                // Clearing the drawable also removes an image left from the recycled cell's
                // previous position. For example, with 5 names and 4 ids, cell 4 shows only its
                // text.
                imageView.setImageDrawable(null);
            }

        return grid;
    }
}
