/*
 * Lists saved drawing files by path in a RecyclerView, using the same row layout as the coloring
 * list but turning the edit button into a share button. Each bind decodes the file into the
 * thumbnail and hooks delete and share to an optional SetClickListener, while Holder wires the
 * whole-row tap, which reports only the path. Taps do nothing until setListener supplies a
 * listener.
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

import java.util.List;

public class DrawingAdapter extends RecyclerView.Adapter<DrawingAdapter.Holder> {
    private List<String> stringList;
    private Context context;
    private SetClickListener clickListener;

    public DrawingAdapter(Context context, List<String> stringList) {
        this.context = context;
        this.stringList = stringList;

    }

    public void setListener(SetClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.mycreation_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // A path that cannot be decoded yields a null bitmap and an empty thumbnail.
        Bitmap bitmap = BitmapFactory.decodeFile(stringList.get(position));
        holder.imageView.setImageBitmap(bitmap);
        holder.img_delete.setOnClickListener(view -> {
            if (clickListener != null)
                clickListener.OnDeleteClick(stringList.get(position), position);
        });
        // This button carries the share icon set in Holder, so its tap goes to OnShareClick with
        // the bind-time position.
        holder.img_edit.setOnClickListener(view -> {
            if (clickListener != null)
                clickListener.OnShareClick(stringList.get(position),position);
        });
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
            // Swapped once per holder, since every row of this adapter shows the share icon in the
            // edit slot.
            img_edit.setImageResource(R.drawable.share_1);
            itemView.setOnClickListener(view -> {
                if (clickListener != null)
                    clickListener.OnItemClick(stringList.get(getAdapterPosition()));

            });
        }
    }

    public interface SetClickListener {
        void OnItemClick(String path);

        void OnDeleteClick(String path, int position);
        void OnShareClick(String path, int position);
    }
}
