/*
 * Shows a single-column list of the strings in the hosting MainActivity's visitedItems, narrowed
 * as the user types. filter rebuilds the public results list by case-insensitive substring match.
 * onCreateView runs it once with an empty query, hands results to an IngredientAdapter, and adds a
 * TextWatcher that re-filters on each change, pushes the new list into the adapter and toggles the
 * no-results label.
 */
package com.ixnonor.crafts.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.AppConfig;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.adapter.IngredientAdapter;

import java.util.ArrayList;

import learn.drums.beginners.R;

public class SearchFragment extends Fragment {
    /**
     * Kept across onCreateView calls; once set, later calls return it without inflating again or
     * adding a second listener.
     */
    View rootView;

    AppConfig contentManager;

    IngredientAdapter searchAdapter;
    RecyclerView resultList;

    EditText  searchBox;
    /**
     * Replaced by a new list on every filter call, so the adapter keeps the old list until
     * setIngredients is given the new one.
     */
    public ArrayList<String> results = new ArrayList<>();
    TextView noResults;


    private void filter(String  text) {
        try {
            text = text.toLowerCase();
            // A new list is built on each call, so an exception part-way through the loop leaves
            // results holding only the matches found so far.
            results = new ArrayList<>();
            // The cast throws if the host is not MainActivity, and the catch leaves results empty.
            // An empty query matches every item, since contains("") is true.
            for(String ingredient: ((MainActivity)getActivity()).visitedItems){
                if(ingredient.toLowerCase().contains(text)){
                    results.add(ingredient);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.search_fragment, container,
                    false);
            try {
                // Falls back to a new AppConfig with null extras when the activity has none or the
                // cast fails.
                contentManager = ((MainActivity) getActivity()).appHelper;
                if (contentManager == null) {
                    contentManager = new AppConfig(getActivity(), null, null);
                }
            } catch (Exception e) {
                contentManager = new AppConfig(getActivity(), null, null);
            }

            resultList = (RecyclerView) rootView.findViewById(R.id.recyclerView);

            searchBox = (EditText) rootView.findViewById(R.id.search_box);
            noResults =(TextView) rootView.findViewById(R.id.noresults);

            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);
            resultList.setLayoutManager(mLayoutManager);

            try{
                // Runs before the adapter is built so the first list shows every visited item; the
                // no-results label changes only after typing.
                filter("");
            }catch(Exception e){
                e.printStackTrace();
            }

            searchAdapter = new IngredientAdapter (results, getActivity());

            resultList.setAdapter(searchAdapter);
            searchBox.setHint("Search here");
            searchBox.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    try {
                        filter(s.toString().toLowerCase());
                        // Needed because filter swapped results for a new list object;
                        // notifyDataSetChanged then redraws.
                        searchAdapter
                                .setIngredients(
                                        results);
                        searchAdapter
                                .notifyDataSetChanged();

                        try {
                            // Example: query "zz" with items ["Salt", "Sugar"] leaves results
                            // empty, so the label shows; any match hides it.
                            if (results
                                    .size() < 1) {
                                noResults
                                        .setVisibility(
                                                View.VISIBLE);
                            }
                            else {
                                noResults
                                        .setVisibility(
                                                View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });



        }
        return rootView;
    }


}
