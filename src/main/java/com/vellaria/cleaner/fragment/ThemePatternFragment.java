package com.vellaria.cleaner.fragment;

public class ThemePatternFragment extends ThemeBaseTypeFragment {

    @Override
    protected void init() {
        // Pattern password type.
        pswdType = 1;
    }
}
