/*
 * Empty support-library Fragment base that the app's fragments extend.
 */
package dradavex.com.renratix;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
