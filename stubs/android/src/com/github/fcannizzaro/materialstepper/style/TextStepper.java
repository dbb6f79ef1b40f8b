/*
 * Stand-in for fcannizzaro material-stepper (not served here): the text-style stepper activity.
 * Views are built in code, top to bottom: a toolbar (the subclass makes it the action bar, so
 * the activity's theme has none), a "Paso x de y" line, the current step (all steps are added
 * to one container and all but the current one are hidden), an error line, and the Anterior /
 * Siguiente / Terminar buttons. Siguiente and Terminar call the step's onNext(), then move on
 * (or, on the last step, call onComplete(getExtras())) only when its nextIf() holds, else show
 * its error() for the error timeout. Anterior calls onPrevious() and goes back. Steps are added
 * with addStep before super.onCreate, or later (they then go after the others).
 */
package com.github.fcannizzaro.materialstepper.style;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.github.fcannizzaro.materialstepper.AbstractStep;
import com.github.fcannizzaro.materialstepper.AbstractStepper;

public class TextStepper extends AbstractStepper {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable clearError = new Runnable() {
        @Override
        public void run() {
            errorLine.setText("");
            errorLine.setVisibility(View.GONE);
        }
    };

    private Toolbar toolbar;
    private TextView stepLine;
    private TextView errorLine;
    private Button prev;
    private Button next;
    private Button end;
    private int containerId;
    private int current;
    private boolean firstShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buildViews();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < steps.size(); i++) {
            transaction.add(containerId, steps.get(i));
            if (i != current) {
                transaction.hide(steps.get(i));
            }
        }
        transaction.commitNow();
        updateNavigation();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The step views exist from here on: the first step becomes visible now.
        if (!firstShown && !steps.isEmpty()) {
            firstShown = true;
            steps.get(current).onStepVisible();
        }
    }

    @Override
    public void addStep(AbstractStep step) {
        super.addStep(step);
        if (toolbar != null) {
            getSupportFragmentManager().beginTransaction()
                    .add(containerId, step)
                    .hide(step)
                    .commitNow();
            updateNavigation();
        }
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    private void buildViews() {
        float dp = getResources().getDisplayMetrics().density;
        int pad = (int) (16 * dp);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        toolbar = new Toolbar(this);
        toolbar.setBackgroundColor(themeColor(android.R.attr.colorPrimary));
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle(getTitle());
        TypedValue size = new TypedValue();
        int toolbarHeight = getTheme().resolveAttribute(android.R.attr.actionBarSize, size, true)
                ? TypedValue.complexToDimensionPixelSize(size.data, getResources().getDisplayMetrics())
                : (int) (56 * dp);
        root.addView(toolbar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, toolbarHeight));

        stepLine = new TextView(this);
        stepLine.setPadding(pad, pad / 2, pad, pad / 2);
        root.addView(stepLine);

        FrameLayout container = new FrameLayout(this);
        containerId = View.generateViewId();
        container.setId(containerId);
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        errorLine = new TextView(this);
        errorLine.setPadding(pad, pad / 2, pad, pad / 2);
        errorLine.setTextColor(Color.rgb(0xD3, 0x2F, 0x2F));
        errorLine.setVisibility(View.GONE);
        root.addView(errorLine);

        LinearLayout nav = new LinearLayout(this);
        nav.setOrientation(LinearLayout.HORIZONTAL);
        prev = new Button(this);
        prev.setText("Anterior");
        next = new Button(this);
        next.setText("Siguiente");
        end = new Button(this);
        end.setText("Terminar");
        nav.addView(prev);
        nav.addView(new View(this), new LinearLayout.LayoutParams(0, 1, 1f));
        nav.addView(next);
        nav.addView(end);
        root.addView(nav);

        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPrevClicked();
            }
        });
        View.OnClickListener forward = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClicked();
            }
        };
        next.setOnClickListener(forward);
        end.setOnClickListener(forward);

        setContentView(root);
    }

    private int themeColor(int attr) {
        TypedValue value = new TypedValue();
        getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }

    private void onNextClicked() {
        AbstractStep step = steps.get(current);
        step.onNext();
        if (!step.nextIf()) {
            showError(step.error());
        } else if (current < steps.size() - 1) {
            showStep(current + 1);
        } else {
            onComplete(getExtras());
        }
    }

    private void onPrevClicked() {
        if (current > 0) {
            steps.get(current).onPrevious();
            showStep(current - 1);
        }
    }

    private void showStep(int index) {
        getSupportFragmentManager().beginTransaction()
                .hide(steps.get(current))
                .show(steps.get(index))
                .commitNow();
        current = index;
        handler.removeCallbacks(clearError);
        clearError.run();
        updateNavigation();
        steps.get(index).onStepVisible();
    }

    private void showError(String message) {
        errorLine.setText(message);
        errorLine.setVisibility(View.VISIBLE);
        handler.removeCallbacks(clearError);
        handler.postDelayed(clearError, errorTimeout);
    }

    private void updateNavigation() {
        boolean last = current >= steps.size() - 1;
        stepLine.setText("Paso " + (current + 1) + " de " + steps.size());
        prev.setVisibility(current > 0 ? View.VISIBLE : View.INVISIBLE);
        next.setVisibility(last ? View.GONE : View.VISIBLE);
        end.setVisibility(last ? View.VISIBLE : View.GONE);
    }
}
