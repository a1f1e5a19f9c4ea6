package com.qualaro.robin.fragment;

import androidx.fragment.app.Fragment;

/** Base of the app's page fragments: the shared loading flag and the redraw after a language change. */
public class SuperFragment extends Fragment {

    public static boolean loading;

    public void onLanguageChanged() {
        if (getActivity() != null) {
            getActivity().recreate();
        }
    }
}
