/*
 * Shows movies as grid cells with a cover image, English title and year, and reports taps to a
 * MovieClickListener with the movie's id and English title. onBindViewHolder stores each Movie as
 * the row's tag, and the holder's click handler reads it back, so a tap reaches whichever movie is
 * bound to that recycled row.
 */
package com.quavotec.itsyifytime.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quavotec.itsyifytime.R;
import com.quavotec.itsyifytime.interfaces.MovieClickListener;
import com.quavotec.itsyifytime.network.Response;

import java.util.List;

public class MovieListAdapter extends RecyclerView.Adapter<MovieListAdapter.MyViewHolder> {

    private Context context;
    private List<Response.Movie> movieList;
    private MovieClickListener movieClickListener;

    /**
     * movieList must not be null, because getItemCount calls size() on it. This is why
     * SearchActivity passes an empty list when there are no results.
     */
    public MovieListAdapter(Context context, List<Response.Movie> movieList, MovieClickListener movieClickListener) {
        this.context = context;
        this.movieList = movieList;
        this.movieClickListener = movieClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_for_movie_list_recycler_view, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        try {
            // Glide loads the cover asynchronously. The not-available image is shown when loading
            // fails or the URL is null, and white is shown while loading. Any exception while
            // starting the load is swallowed so the text fields below are still bound.
            Glide.with(context).load(movieList.get(position).getLargeCoverImage()).asBitmap().dontAnimate()
                    .error(R.mipmap.ic_image_not_available)
                    .fallback(R.mipmap.ic_image_not_available)
                    .placeholder(R.color.white)
                    .into(holder.imageViewMovieImage);
        } catch (Exception e) {
            // Left blank intentionally
        }

        // Converted to a String because setText has no overload that displays a number as its
        // digits.
        holder.textViewYearOfRelease.setText(String.valueOf(movieList.get(position).getYear()));
        holder.textViewMovieTitle.setText(movieList.get(position).getTitleEnglish());
        holder.itemView.setTag(movieList.get(position));
    }

    @Override
    public int getItemCount() {
        return movieList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imageViewMovieImage;
        TextView textViewMovieTitle, textViewYearOfRelease;

        MyViewHolder(View itemView) {
            super(itemView);
            imageViewMovieImage = itemView.findViewById(R.id.imageView_movie_image);
            textViewMovieTitle = itemView.findViewById(R.id.textView_movie_title);
            textViewYearOfRelease = itemView.findViewById(R.id.textView_movie_year_of_release);
            // The whole cell is the tap target, not just the image or the title.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The tag was set in onBindViewHolder, so it always holds a Movie by the time the user
            // can tap.
            Response.Movie movie = (Response.Movie) itemView.getTag();
            movieClickListener.onMovieClicked(movie.getId(), movie.getTitleEnglish());
        }
    }
}
