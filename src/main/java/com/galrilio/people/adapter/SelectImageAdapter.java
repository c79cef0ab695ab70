/*
 * Lists categories in a RecyclerView, each row showing the capitalized category name and a webp
 * thumbnail loaded from the assets images folder by imgName. A row tap goes through
 * MyViewHolder.onClick, which rebuilds the same asset path and passes it with the position to the
 * ClickInterface given at construction. setArray swaps the list and redraws every row.
 */
package com.galrilio.people.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrilio.people.R;
import com.galrilio.people.model.Category;
import com.galrilio.people.util.Constant;

import java.util.List;

public class SelectImageAdapter extends RecyclerView.Adapter<SelectImageAdapter.MyViewHolder> {
    private Activity context;
    private ClickInterface clickInterface;
    private List<Category> categoryList;
    public SelectImageAdapter(Activity context, List<Category> categoryList, ClickInterface clickInterface) {
        this.context = context;
        this.clickInterface = clickInterface;
        this.categoryList = categoryList;
    }
    public void setArray(List<Category> categoryList) {
        this.categoryList = categoryList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select_image, parent, false));
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.textView.setText(Constant.getCapitalizeString(categoryList.get(position).name));
        // The asset path is images/ plus imgName plus .webp, so an imgName of cat becomes
        // images/cat.webp.
        holder.img_main.setImageBitmap(Constant.getBitmapFromAsset(context, "images/" + categoryList.get(position).imgName + ".webp"));

    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    public interface ClickInterface {
        void recItemClick(View view, int position, String image);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView img_main;
        TextView textView;

        MyViewHolder(View itemView) {
            super(itemView);

            img_main = itemView.findViewById(R.id.img_cat_main);
            textView = itemView.findViewById(R.id.tv_main_cat_name);

            itemView.setOnClickListener(this);
        }

        /**
         * Loads the asset again only to check that the helper returns a bitmap, and forwards the
         * click only when it does; getAdapterPosition gives the row's position at tap time.
         */
        @Override
        public void onClick(View v) {
            if (clickInterface != null) {
                if (Constant.getBitmapFromAsset(context, "images/"+categoryList.get(getAdapterPosition()).imgName+".webp") != null) {
                    clickInterface.recItemClick(v, getAdapterPosition(), "images/"+categoryList.get(getAdapterPosition()).imgName+".webp");
                }
            }
        }
    }
}
