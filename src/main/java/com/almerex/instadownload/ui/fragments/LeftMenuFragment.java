/*
 * Builds the left sliding-menu panel. It shows the logged-in user's picture, full name and
 * username, read from the static Constants.userLogin when the view is created. The About and
 * Logout buttons call static MainActivity methods. The header is filled only once per view
 * inflation, so later changes to Constants.userLogin show only after the view is created again.
 */
package com.almerex.instadownload.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.almerex.instadownload.R;
import com.almerex.instadownload.bl.Constants;
import com.almerex.instadownload.bl.utils.ImageLoaderCus;
import com.almerex.instadownload.models.UserLogin;
import com.almerex.instadownload.ui.Section;
import com.almerex.instadownload.ui.activities.MainActivity;
import com.almerex.instadownload.ui.widgets.OvalImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LeftMenuFragment extends BaseInstaFragment {

    /**
     * Filled in the constructor with EDIT_PROFILE and then REGULATIONS.
     */
    private List<Section> menuSections;
    private WebView mWebview;
    UserLogin userLogin;
    /**
     * Hides the base class's public imageLoader field; in this class the name refers to this
     * ImageLoaderCus, created in onCreateView.
     */
    ImageLoaderCus imageLoader;
    TextView nameUser;
    View rootView;

    public LeftMenuFragment() {
        menuSections = new ArrayList<Section>();
        menuSections.add(Section.EDIT_PROFILE);
        menuSections.add(Section.REGULATIONS);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_left_menu, container, false);
        OvalImageView profileImg = (OvalImageView) rootView.findViewById(R.id.left_menu_pic);
        TextView name = (TextView) rootView.findViewById(R.id.txtName);
        TextView username = (TextView) rootView.findViewById(R.id.txtUsername);
        // A new loader is made each time the view is created, bound to the activity's base
        // context.
        imageLoader = new ImageLoaderCus(getActivity().getBaseContext());
        Button btnAbout = (Button) rootView.findViewById(R.id.btnAbout);
        Button btnLogout = (Button) rootView.findViewById(R.id.btnLogout);
        // With no logged-in user, the picture and both text views keep their layout defaults.
        if (Constants.userLogin != null) {
            // An empty picture URL skips loading, so the oval view keeps its default image.
            if (!Constants.userLogin.getProfile_picture().equals("")) {
                imageLoader.showImage(profileImg, Constants.userLogin.getProfile_picture());
            }
            name.setText(Constants.userLogin.getFull_name());
            // Wraps the username in spaced parentheses, so "name" is shown as "( name )".
            username.setText("( " + Constants.userLogin.getUsername() + " )");
        }
        btnAbout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MainActivity.showAbout();
            }
        });
        btnLogout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MainActivity.showUrlLogut();
            }
        });
        return rootView;
    }

    private List<Integer> getMenuIcons() {
        // Returns a fixed-size list backed by these two drawable ids; add or remove on it throws.
        return Arrays.asList(R.drawable.edit, R.drawable.ic_launcher);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
