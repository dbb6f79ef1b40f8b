/*
 * Stand-in for fcannizzaro material-stepper (not served here): the data side of a stepper
 * activity. It keeps the steps in the order they are added, the extras bundle the steps write
 * into (it exists from construction, so a subclass may fill it before onCreate), and the error
 * timeout. style.TextStepper shows it. Written from the app's calls only.
 */
package com.github.fcannizzaro.materialstepper;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractStepper extends AppCompatActivity {

    private final Bundle extras = new Bundle();
    protected final List<AbstractStep> steps = new ArrayList<>();
    protected int errorTimeout = 1500;

    public Bundle getExtras() {
        return extras;
    }

    /** Adds a step after the ones already added. */
    public void addStep(AbstractStep step) {
        step.mStepper = this;
        steps.add(step);
    }

    /** How long (ms) the error line stays. */
    public void setErrorTimeout(int errorTimeout) {
        this.errorTimeout = errorTimeout;
    }

    /** Called by End on the last step once its nextIf() holds, with the extras. */
    public void onComplete(Bundle data) {
    }

    public abstract Toolbar getToolbar();
}
