/*
 * Stand-in for fcannizzaro material-stepper (not served here): one step of a stepper, a
 * fragment. The stepper sets mStepper when the step is added (before the fragment is created),
 * calls onStepVisible when the step is shown, onNext then nextIf (showing error() when it fails)
 * on Next/End, and onPrevious on Prev. Written from the app's calls only.
 */
package com.github.fcannizzaro.materialstepper;

import androidx.fragment.app.Fragment;

public abstract class AbstractStep extends Fragment {

    /** The stepper this step belongs to: its extras are the data the steps collect. */
    protected AbstractStepper mStepper;

    public String name() {
        return "";
    }

    /** Whether Next/End may move on from this step. */
    public boolean nextIf() {
        return true;
    }

    /** The message shown when nextIf() fails. */
    public String error() {
        return "";
    }

    public String optional() {
        return "";
    }

    public boolean isOptional() {
        return false;
    }

    public void onStepVisible() {
    }

    public void onNext() {
    }

    public void onPrevious() {
    }
}
