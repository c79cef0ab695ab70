/*
 * Shows one row per image file path in a RecyclerView, decoding each file into the row's thumbnail
 * and routing row, delete and edit taps to a single optional SetClickListener. Rows are inflated
 * from a shared item layout and wired in Holder, while setArray swaps the whole list and redraws
 * every row. Until setListener is called, taps are ignored.
 */
package com.galrilio.people.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrilio.people.R;

import hari.bounceview.BounceView;

import java.util.List;

public class ColoringAdapter extends RecyclerView.Adapter<ColoringAdapter.Holder> {
    private List<String> stringList;
    private Context context;
    private SetClickListener clickListener;

    public ColoringAdapter(Context context, List<String> stringList) {
        this.context = context;
        this.stringList = stringList;

    }

    public void setListener(SetClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Replaces the list reference instead of copying it, then notifyDataSetChanged rebinds all
     * visible rows, since no per-item change is known.
     */
    public void setArray(List<String> stringList) {
        this.stringList = stringList;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.mycreation_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // decodeFile returns null for a missing or unreadable path, which leaves the thumbnail
        // empty instead of throwing.
        Bitmap bitmap = BitmapFactory.decodeFile(stringList.get(position));
        holder.imageView.setImageBitmap(bitmap);
        // Delete and edit report the position given to this bind, whereas a whole-row tap in
        // Holder looks up getAdapterPosition at the moment of the tap.
        holder.img_delete.setOnClickListener(view -> {
            if (clickListener != null)
                clickListener.OnDeleteClick(stringList.get(position), position);
        });
        holder.img_edit.setOnClickListener(view -> {
            if (clickListener != null)
                clickListener.OnColorClick(stringList.get(position), position);
        });
        // Adds the library's bounce animation to both buttons on every bind.
        BounceView.addAnimTo(holder.img_delete);
        BounceView.addAnimTo(holder.img_edit);
    }


    @Override
    public int getItemCount() {
        return stringList.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView img_edit;
        ImageView imageView;
        ImageView img_delete;

        Holder(View itemView) {
            super(itemView);
            img_edit = itemView.findViewById(R.id.img_edit);
            imageView = itemView.findViewById(R.id.imageView);
            img_delete = itemView.findViewById(R.id.img_delete);
            itemView.setOnClickListener(view -> {
                if (clickListener != null)
                    clickListener.OnItemClick(stringList.get(getAdapterPosition()), getAdapterPosition());

            });
        }
    }

    public interface SetClickListener {
        void OnItemClick(String path, int position);

        void OnDeleteClick(String path, int position);
        void OnColorClick(String path, int position);
    }
}
