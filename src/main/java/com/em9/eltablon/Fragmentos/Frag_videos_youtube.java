/*
 * Loads up to 50 videos of one YouTube channel from the YouTube Data API search endpoint and lists
 * them in a RecyclerView over a background image taken from the app parameters. onCreateView binds
 * an empty list to the adapter and then queues a single Volley GET. Its success callback turns
 * each search item into a VideoYoutube, appends it to that shared list and refreshes the adapter.
 * The request queue created with the view is stopped in onDestroyView, so the two methods must
 * stay paired.
 */
package com.em9.eltablon.Fragmentos;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.em9.eltablon.Adaptadores.Adapter_videos_youtube;
import com.em9.eltablon.Objetos.Parametros;
import com.em9.eltablon.Objetos.VideoYoutube;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Frag_videos_youtube extends Fragment{

    String API_KEY = "YOUR_API_KEY"; //Aqui va nuestra API KEY -> Identifica nuestra app :D
    String ID_CANAL = "YOUR_CHANNEL_ID"; //Aqui va el id de CANAL
    /**
     * Built once when the fragment instance is created, so later changes to the key or channel
     * fields do not reach the request. The eltablon.urlYoutube system property can replace the
     * base URL. The values are concatenated without encoding, so they must already be valid in a
     * query string. order=date sorts the results and maxResults=50 caps how many items one call
     * returns.
     */
    String url = System.getProperty("eltablon.urlYoutube", "https://www.googleapis.com/youtube/v3/search")+"?key="+API_KEY+"&channelId="+ID_CANAL+"&part=snippet,id&order=date&maxResults=50";


    RecyclerView recyclerView;
    ProgressBar progressBar;
    MiServicioUsuario miServicioUsuario;
    List<VideoYoutube> videoYoutubes;
    Adapter_videos_youtube adapter_videos_youtube;
    Utils utils;
    ImageView imgFondo;
    RequestQueue request;

    public Frag_videos_youtube() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_videos_youtube, container, false);

        recyclerView = view.findViewById(R.id.recycler);
        progressBar = view.findViewById(R.id.progressBar);

        //Inicializo servicios de usuario
        miServicioUsuario = new MiServicioUsuario((AppCompatActivity) getActivity());
        utils = new Utils((AppCompatActivity) getActivity());

        //Cargo imagenes al background
        imgFondo = view.findViewById(R.id.imgFondo);
        Parametros parametros = utils.obtenerParametros();
        utils.cargarImagenUrl(parametros.getImagenFondo(), imgFondo, null);

        //Se define la lista
        videoYoutubes = new ArrayList<>();
        adapter_videos_youtube = new Adapter_videos_youtube(videoYoutubes, (AppCompatActivity) getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter_videos_youtube);

        //Vamos a tratar de consumir la api de Youtube para obtener los videos
        request = Volley.newRequestQueue((AppCompatActivity) getActivity());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {

                JSONArray jsonArray = jsonObject.optJSONArray("items");
                for(int x = 0; x < jsonArray.length(); x++){

                    // Each item supplies id.videoId, snippet.title, snippet.description and
                    // snippet.thumbnails.high.url. optString yields an empty string for an absent
                    // key, but a missing nested object returns null and the next call in the chain
                    // then throws.
                    VideoYoutube videoYoutube = new VideoYoutube(
                            jsonArray.optJSONObject(x).optJSONObject("id").optString("videoId"),
                            jsonArray.optJSONObject(x).optJSONObject("snippet").optString("title"),
                            jsonArray.optJSONObject(x).optJSONObject("snippet").optString("description"),
                            jsonArray.optJSONObject(x).optJSONObject("snippet").optJSONObject("thumbnails").optJSONObject("high").optString("url")
                    );

                    videoYoutubes.add(videoYoutube);
                }

                // The adapter is notified once, after all items are added.
                adapter_videos_youtube.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the list stays empty; the error is logged and the progress bar
                // hidden.
                VolleyLog.e("Error: ", error);
                progressBar.setVisibility(View.GONE);
            }
        }){
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The API key travels in the URL query, not in a header.
                headers.put("Content-Type", "application/json");
                return headers;
            }
            
        };

        // A 10000 ms timeout with zero retries means exactly one attempt; with no retries the
        // backoff multiplier has no effect.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.add(jsonObjectRequest);

        return view;
    }

    @Override
    public void onDestroyView() {
        // The queue's threads were started with this view, in onCreateView.
        request.stop();
        super.onDestroyView();
    }
}
