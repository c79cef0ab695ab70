/*
 * Shows a row of tool buttons in a RecyclerView, each built from a ToolsModel and reported by
 * position to a SetClickListener given at construction. A tool with an asset icon name shows that
 * bitmap and fires OnImageClick on a normal click. Any other tool shows resource icons chosen by
 * isSelect and, through a touch listener, fires OnItemClick on release. setArray swaps the list
 * and redraws every row.
 */
package com.galrilio.people.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrilio.people.R;
import com.galrilio.people.model.ToolsModel;
import com.galrilio.people.util.Constant;

import java.util.List;

public class HeaderToolsAdapter extends RecyclerView.Adapter<HeaderToolsAdapter.Holder> {
    private List<ToolsModel> toolsModels;
    private Activity context;
    private SetClickListener clickListener;

    public HeaderToolsAdapter(Activity context, List<ToolsModel> toolsModels, SetClickListener clickListener) {
        this.context = context;
        this.toolsModels = toolsModels;
        this.clickListener = clickListener;
    }

    public void setArray(List<ToolsModel> toolsModels) {
        this.toolsModels = toolsModels;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tools, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ToolsModel model = toolsModels.get(position);
        // A non-empty strIcon decides the branch, so an asset icon takes priority over the
        // resource icon fields.
        if (!TextUtils.isEmpty(model.strIcon)) {
            holder.imageView.setImageBitmap(Constant.getBitmapFromAsset(context, model.strIcon));
            // A recycled holder may still carry the touch listener of a resource icon.
            holder.imageView.setOnTouchListener(null);
            holder.imageView.setOnClickListener(view -> {
                if (clickListener != null) {
                    clickListener.OnImageClick(position);
                }
            });

        } else {
            // isSelect only sets the icon shown at bind time; the touch listener below replaces it
            // on the next press.
            if (model.isSelect) {
                holder.imageView.setImageResource(toolsModels.get(position).icon);
            } else {
                holder.imageView.setImageResource(toolsModels.get(position).un_select_icon);
            }
            // Pressing shows icon as feedback, and releasing restores un_select_icon before
            // notifying the listener. After a tap, the button therefore shows the unselected icon
            // until the row is rebound.
            holder.imageView.setOnTouchListener((view, motionEvent) -> {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        holder.imageView.setImageResource(toolsModels.get(position).un_select_icon);
                        if (clickListener != null) {
                            clickListener.OnItemClick(position);
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        holder.imageView.setImageResource(toolsModels.get(position).icon);
                        break;
                }
                // Returning true consumes every touch event, so the view's own click handling
                // never runs, including any click listener left from an asset-icon bind.
                return true;
            });

        }


    }


    @Override
    public int getItemCount() {
        return toolsModels.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageButton imageView;
        LinearLayout cell;

        Holder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
            imageView = itemView.findViewById(R.id.imageView);
            cell = itemView.findViewById(R.id.cell);

        }
    }

    public interface SetClickListener {
        void OnItemClick(int position);

        void OnImageClick(int position);
    }

}
