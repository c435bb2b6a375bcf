/*
 * Fills each list row from one AppItem, showing its image, count, name and time in the row layout
 * passed to the constructor.
 */
package tools.social.apps.ims;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class RecentAppAdapter extends ArrayAdapter {
    /**
     * Although the constructor names it a text view id, it is used as the layout inflated for
     * every row.
     */
    private final int resourceId;

    // Initialization
    public RecentAppAdapter(Context context, int textViewResourceId, List<AppItem> items) {
        super(context, textViewResourceId, items);
        resourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The adapter is a raw ArrayAdapter, so items come back as Object and need the cast.
        AppItem item = (AppItem) getItem(position);

        LayoutInflater recentAppInflater = LayoutInflater.from(getContext());
        // A new row is inflated on every call; the recycled view passed in is replaced, not
        // reused.
        convertView = recentAppInflater.inflate(resourceId, null);

        ImageView appImageView = (ImageView) convertView.findViewById(R.id.appImageView);
        Button appCountButton = (Button) convertView.findViewById(R.id.appButton);
        TextView appTxt = (TextView) convertView.findViewById(R.id.txtName);
        TextView timeTxt = (TextView) convertView.findViewById(R.id.txtTime);

        appImageView.setImageResource(item.getImage());
        // Concatenating turns the count into text; a bare number given to setText would be read as
        // a string resource id.
        appCountButton.setText(item.getCount() + "");
        appTxt.setText(item.getName());
        timeTxt.setText(item.getTime());

        return convertView;
    }
}
