package com.vellaria.cleaner.fragment;

public class ThemeNumberFragment extends ThemeBaseTypeFragment {

    @Override
    protected void init() {
        // Number password type.
        pswdType = 2;
    }
}
