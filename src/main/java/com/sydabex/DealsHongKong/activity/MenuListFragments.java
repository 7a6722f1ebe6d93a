/*
 * Shows the drawer menu as a list of categories handed in through the constructor and sends each
 * tap to a screen. The last row opens settings, a row of type "fav" fetches the user's favourites
 * through FavoriteListTask, and every other row opens HomeActivity for that category. The
 * favourites result comes back to the handler field, which opens Favorite_Activity with the list
 * as JSON or shows Dialog_Favorite when the API reports failure. baseActivity is only assigned on
 * a favourites tap, and the handler relies on that assignment.
 */
package com.sydabex.DealsHongKong.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sydabex.DealsHongKong.R;
import com.sydabex.DealsHongKong.adapter.MenuAdapter;
import com.sydabex.DealsHongKong.base.BaseDrawerActivitys;
import com.sydabex.DealsHongKong.dialog.Dialog_Favorite;
import com.sydabex.DealsHongKong.handler.FavoriteHandler;
import com.sydabex.DealsHongKong.model.Category;
import com.sydabex.DealsHongKong.model.request.FavoriteRequest;
import com.sydabex.DealsHongKong.model.response.FavoritesResponse;
import com.sydabex.DealsHongKong.task.FavoriteListTask;
import com.sydabex.DealsHongKong.utils.AppUtils;
import com.sydabex.DealsHongKong.utils.JsonUtils;

import java.util.List;

public class MenuListFragments extends ListFragment
{
    private MenuAdapter mAdapter;

    private ListView listView;

    private LinearLayout layoutParent;

    private List<Category> categories;

    private BaseDrawerActivitys baseActivity;

    public MenuListFragments()
    {
        super();
    }

    /**
     * Only this constructor sets categories. When the framework recreates the fragment through the
     * no-argument constructor, categories stays null.
     */
    public MenuListFragments(final List<Category> categories)
    {
        super();
        this.categories = categories;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.lists, null);
        listView = (ListView) view.findViewById(R.id.listView);
        layoutParent = (LinearLayout) view.findViewById(R.id.layoutParent);
        return view;
    }

    /**
     * Builds a readable device name. For example, manufacturer "samsung" with model "SM-G900"
     * gives "Samsung SM-G900", while "HTC" with "HTC One" gives "HTC One" because the model
     * already starts with the manufacturer. The startsWith check is case-sensitive.
     */
    public String getDeviceName()
    {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer))
        {
            return capitalize(model);
        }
        else
        {
            return capitalize(manufacturer) + " " + model;
        }
    }

    private String capitalize(String s)
    {
        // Null or empty input gives "". Only the first character is changed, so "lge" becomes
        // "Lge".
        if (s == null || s.length() == 0)
        {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first))
        {
            return s;
        }
        else
        {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Any exception during setup is swallowed, which leaves the list without an adapter or
        // click handling.
        try
        {
            mAdapter = new MenuAdapter(getActivity());
            mAdapter.setCategories(categories);
            listView.setDivider(null);
            listView.setAdapter(mAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
                {
                    // the last menu entry opens the settings
                    if (position == mAdapter.getCategories().size() - 1)
                    {

                        Intent it = new Intent(getActivity(), ActivitySetting.class);
                        // Request code 111 is used on the fragment, so the result goes to this
                        // fragment rather than the activity.
                        startActivityForResult(it, 111);
                        AppUtils.slideIn(getActivity());
                    }
                    else
                    {
                        // The type is compared as a string, and a row whose type is null would
                        // throw here.
                        if (!mAdapter.getItem(position).type.equals("fav"))
                        {
                            Intent it = new Intent(getActivity(), HomeActivity.class);
                            it.putExtra("link", mAdapter.getItem(position).xmlFile);
                            it.putExtra("dislay", mAdapter.getItem(position).displayName);

                            startActivity(it);
                            AppUtils.slideIn(getActivity());
                        }
                        else
                        {
                            // The handler below reads baseActivity, so it must be assigned before
                            // the task is started.
                            baseActivity = (BaseDrawerActivitys) getActivity();

                            FavoriteRequest favoriteRequest = new FavoriteRequest();
                            // The stored id string is parsed here. This code runs outside the
                            // setup try block, so a parse failure is not caught.
                            favoriteRequest.userId = Integer.valueOf(baseActivity.getStoredUserId());

                            FavoriteListTask favoriteListTask = new FavoriteListTask(baseActivity, handler);
                            favoriteListTask.execute(favoriteRequest);
                        }

                    }

                }
            });
        } catch (Exception e)
        {
        }
    }

    FavoriteHandler handler = new FavoriteHandler()
    {

        @Override
        public void onNetworkError(Exception e)
        {
        }

        @Override
        public void onFavoriteSucess(FavoritesResponse favoritesResponse)
        {
            // A successful result with an empty list does nothing; only an API failure shows the
            // dialog.
            if (favoritesResponse.apiResult)
            {
                if (favoritesResponse.List.size() > 0)
                {
                    // The favourites list is passed to the next screen as a JSON string under
                    // "listDeal". A serialisation error is swallowed and no screen opens.
                    ObjectMapper mapper = JsonUtils.defaultMapper();
                    try
                    {
                        Intent it = new Intent(baseActivity, Favorite_Activity.class);
                        it.putExtra("listDeal", mapper.writeValueAsString(favoritesResponse.List));
                        startActivity(it);
                        AppUtils.slideIn(baseActivity);
                    } catch (Exception e)
                    {
                    }
                }
            }
            else
            {
                Dialog_Favorite dialog_favorite = new Dialog_Favorite(baseActivity);
                dialog_favorite.show();
            }

        }
    };
}
