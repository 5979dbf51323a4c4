/*
 * Exercises SearchActivity's search field, clear button, progress bar and result message under
 * Robolectric. One run uses the stub from TestApi.start(), and the other runs after
 * TestApi.startStopped(), when results come from the local database. Results are read only after
 * waitUntil sees the final message, and TestApi.cards gives each card as title and year.
 */
package com.quavotec.itsyifytime.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.quavotec.itsyifytime.R;
import com.quavotec.itsyifytime.TestApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import movieapi.MovieApiStub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void searchesTheApiForTheTermSent() throws Exception {
        MovieApiStub api = TestApi.start();
        try {
            SearchActivity activity = Robolectric.setupActivity(SearchActivity.class);
            EditText field = activity.findViewById(R.id.editText_search);
            View clear = activity.findViewById(R.id.imageButton_clear);
            View progress = activity.findViewById(R.id.progressBar_loading);
            TextView message = activity.findViewById(R.id.textView_message);
            RecyclerView list = activity.findViewById(R.id.recyclerView_movie_list);

            field.setText("star");
            // The clear button shows as soon as the field has text, before any search is run.
            assertEquals(View.VISIBLE, clear.getVisibility());
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // The stub matches titles by case-ignoring substring, so "star" finds both Star Voyage
            // and Lone Star Ranch, listed in the stub data's order.
            TestApi.waitUntil(() -> message.getText().toString().equals("2 result(s) found."));
            assertEquals(Arrays.asList("Star Voyage (2015)", "Lone Star Ranch (1998)"), TestApi.cards(list));

            field.setText("nothing like it");
            // The toolbar menu item is a second way to search, and it takes the term already in
            // the field.
            shadowOf(activity).clickMenuItem(R.id.menu_search);
            TestApi.waitUntil(() -> message.getText().toString().equals("No result(s) found."));
            assertEquals(0, TestApi.count(list));

            // After clearing, the checks run without waitUntil, so an empty term must leave the
            // progress bar hidden at once.
            clear.performClick();
            assertEquals("", field.getText().toString());
            assertEquals(View.GONE, clear.getVisibility());
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            assertEquals(View.GONE, progress.getVisibility());
            assertEquals("No result(s) found.", message.getText().toString());
        } finally {
            api.stop();
        }
    }

    @Test
    public void withoutTheApiSearchesTheLocalDatabase() throws Exception {
        TestApi.startStopped();
        SearchActivity activity = Robolectric.setupActivity(SearchActivity.class);
        TextView message = activity.findViewById(R.id.textView_message);
        EditText field = activity.findViewById(R.id.editText_search);

        // Of the seeds only Metropolis holds "metro", so the local search also matches part of a
        // word.
        field.setText("metro");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApi.waitUntil(() -> message.getText().toString().equals("1 result(s) found."));
        assertEquals(Collections.singletonList("Metropolis (1927)"),
                TestApi.cards(activity.findViewById(R.id.recyclerView_movie_list)));
    }
}
