/*
 * Feeds a RecyclerView one item per entry of files. onCreateViewHolder inflates item_photo,
 * PhotoHolder keeps its root as the ImageView, and onBindViewHolder decodes the file at that
 * position into it at a reduced size. The list is read again on every bind and count, so it stays
 * shared with whoever passed it in.
 */
package com.garnotia.colorsplash;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.util.List;

/**
 * The items of Galeria_Activity's grid: one per file, showing that image decoded small.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {
    private static final int THUMBNAIL_SIZE = 256;
    List<File> files;
    Context context;

    public PhotoAdapter(List<File> files, Context context) {
        this.files = files;
        this.context = context;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoHolder(LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false));
    }

    /**
     * Reads the image's size first, then decodes it at the power-of-two sample size that brings it
     * within THUMBNAIL_SIZE.
     */
    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        String path = files.get(position).getAbsolutePath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Must start at 1, because the field's default of 0 would divide by zero in the loop.
        options.inSampleSize = 1;
        // Doubles until both sides fit: 600x400 tries 1 (600), then 2 (300), then 4, which gives
        // 150x100.
        while (options.outWidth / options.inSampleSize > THUMBNAIL_SIZE
                || options.outHeight / options.inSampleSize > THUMBNAIL_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        holder.image.setImageBitmap(BitmapFactory.decodeFile(path, options));
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        ImageView image;

        PhotoHolder(View itemView) {
            super(itemView);
            // item_photo's root must itself be an ImageView, or this cast throws.
            image = (ImageView) itemView;
        }
    }
}
