// Stand-in for the hover-aware fragment activity of the maker's widget library, which no registry
// serves: a plain FragmentActivity (the hover effects are set up per view, see HoverEffect).
package com.vivo.widget.hover.app;

import androidx.fragment.app.FragmentActivity;

public class HoverFragmentActivity extends FragmentActivity {
}
