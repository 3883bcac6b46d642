/*
 * Binds each image URL to a list cell whose thumbnail Glide loads. Tapping a cell opens
 * WallpaerPagerActivity with the whole URL list and the tapped index, then calls
 * SecongPage.showInterstitial.
 */
package com.Telsalor.sunrise;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.ArrayList;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ImageViewHolder> {
     ArrayList<String> imgArrylist;
     SecongPage secongPage;

    public RecyclerViewAdapter(SecongPage secongPage, ArrayList<String> imgArrylist) {
        this.imgArrylist = imgArrylist;
        this.secongPage = secongPage;
    }

    @NonNull
    @Override
    public RecyclerViewAdapter.ImageViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(secongPage).inflate(R.layout.recycler_imgae_item,parent , false);

        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewAdapter.ImageViewHolder holder, int position) {

        // The index comes from holder.getAbsoluteAdapterPosition rather than the position
        // argument; the placeholder shows until the image arrives, which then fades in over 200
        // ms.
        Glide.with(secongPage).load(imgArrylist.get(holder.getAbsoluteAdapterPosition())).placeholder(R.drawable.loading).transition(DrawableTransitionOptions.withCrossFade(200)).into(holder.imageView);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =  new Intent(secongPage, WallpaerPagerActivity.class);
                // The whole ArrayList goes in the extra so the pager can swipe through every
                // image; pos is read at click time, so it reflects the holder's current place in
                // the list.
                intent.putExtra("list", imgArrylist);
                intent.putExtra("pos", holder.getAbsoluteAdapterPosition());
                secongPage.startActivity(intent);
                //after clicking on any triat from out recyclerview we enable our interstitialAdd
                secongPage.showInterstitial();

            }
        });

    }

    @Override
    public int getItemCount() {

        return imgArrylist.size();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        TextView textView;

        public ImageViewHolder( View itemView) {
            super(itemView);
            // Both views are looked up once per holder and reused on every bind.
            imageView = itemView.findViewById(R.id.imageView);
            textView = itemView.findViewById(R.id.textLoading);
        }

    }
}
