/*
 * Recreates the host activity on a language change, if one is attached. The loading flag is a
 * single static value shared by every instance.
 */
package com.qualaro.robin.fragment;

import androidx.fragment.app.Fragment;

public class SuperFragment extends Fragment {

    public static boolean loading;

    public void onLanguageChanged() {
        if (getActivity() != null) {
            getActivity().recreate();
        }
    }
}
