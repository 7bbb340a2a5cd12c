/*
 * Lists VideoYoutube entries as item_video_youtube rows with a title, a description and a
 * thumbnail. Tapping a row builds a YouTube watch address from the video's id and hands it to
 * Utils.abrirLink.
 */
package com.em9.eltablon.Adaptadores;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.em9.eltablon.Objetos.VideoYoutube;
import com.em9.eltablon.R;
import com.em9.eltablon.Utils.Utils;

import java.util.List;

public class Adapter_videos_youtube extends RecyclerView.Adapter<Adapter_videos_youtube.NoticiasViewHolder> {
    /**
     * Read by index when binding and by size in getItemCount, so changes need a notify call on the
     * adapter.
     */
    List<VideoYoutube> videoYoutubes;
    AppCompatActivity appCompatActivity;
    Utils utils;

    public Adapter_videos_youtube(List<VideoYoutube> videoYoutubes, AppCompatActivity appCompatActivity) {
        this.videoYoutubes = videoYoutubes;
        this.appCompatActivity = appCompatActivity;
        utils=new Utils(appCompatActivity);
    }

    public static class NoticiasViewHolder extends RecyclerView.ViewHolder {
        ImageView imgVideo;
        TextView tvTitulo;
        TextView tvDescripcion;
        ProgressBar progressBar;

        public NoticiasViewHolder(View itemView) {
            super(itemView);
            imgVideo = (ImageView) itemView.findViewById(R.id.imgVideo);
            tvTitulo = (TextView) itemView.findViewById(R.id.tvTitulo);
            tvDescripcion = (TextView) itemView.findViewById(R.id.tvDescripcion);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }
    }

    @Override
    public NoticiasViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video_youtube, viewGroup, false);
        return new NoticiasViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NoticiasViewHolder holder, int i) {
        // Final so the row's click listener can capture this video.
        final VideoYoutube videoYoutube = videoYoutubes.get(i);
        holder.tvTitulo.setText(videoYoutube.getTitulo());
        holder.tvDescripcion.setText(videoYoutube.getDescripcion());
        // The thumbnail URL, the target view and the row's progress bar all go to
        // Utils.cargarImagenUrl.
        utils.cargarImagenUrl(videoYoutube.getImagen(),holder.imgVideo,holder.progressBar);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is appended after "v=" on the watch address, so the link depends only on
                // getId.
                utils.abrirLink("https://www.youtube.com/watch?v=" + videoYoutube.getId());
            }
        });
    }

    /**
     * One row per video, and an empty list gives no rows.
     */
    @Override
    public int getItemCount() {
        return videoYoutubes.size();
    }
}
