package com.em9.eltablon.Adaptadores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.em9.eltablon.R;

import java.util.List;

/**
 * Feeds a grid of championship years, one cell per string in the list, each shown as text in an
 * inflated star layout. The list is kept by reference and a new cell is inflated on every call.
 */
public class ImageAdapterEstrellas extends BaseAdapter {

    Context context;
    List<String> anosDeLosCampeonatos;
    /**
     * Static, so all instances share it and each constructor overwrites it.
     */
    private static LayoutInflater inflater;

    public ImageAdapterEstrellas(Context context, List<String> anosDeLosCampeonatos) {
        this.context = context;
        this.anosDeLosCampeonatos = anosDeLosCampeonatos;

        // services
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return anosDeLosCampeonatos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the year string.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Holder holder = new Holder();
        View rowView;
        rowView = inflater.inflate(R.layout.item_estrella, null);

        holder.tvItem = rowView.findViewById(R.id.tvItem);

        // Setear dato
        holder.tvItem.setText(anosDeLosCampeonatos.get(position));
        return rowView;
    }

    public class Holder {
        TextView tvItem;
    }

}
