/*
 * Login dialog that can only be closed by its cancel text or by a submit with both fields filled.
 * A successful submit closes it and passes the typed user and password to logInResult, which the
 * subclass implements.
 */
package mx.selrilio.njambre.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import mx.selrilio.njambre.R;

public abstract class LoginDialog extends Dialog implements View.OnClickListener {
    Context mContext;
    TextView txtNo, txtLogIn;
    EditText edUser, edPass;

    public LoginDialog(@NonNull final Context mContext) {
        super(mContext);
        this.mContext = mContext;
        // Not cancelable, so the back key and outside touches do not close it; only the cancel
        // text or a valid submit does.
        setDialog(false);
    }

    private void setDialog(boolean cancelable) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_login);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(cancelable);
        txtNo = findViewById(R.id.text_cancel_dialog);
        txtLogIn = findViewById(R.id.text_ok_dialog);
        edUser = findViewById(R.id.edit_user_login);
        edPass = findViewById(R.id.edit_pass_login);
        txtNo.setOnClickListener(this);
        txtLogIn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == txtNo) {
            dismiss();
        }
        if (view == txtLogIn) {
            // sent starts true, and each empty field sets its own error and clears it, so both
            // errors show at once; an empty user with a filled password flags only the user field.
            boolean sent = true;
            if (TextUtils.isEmpty(edUser.getText())) {
                edUser.setError("Es necesario tú correo para continuar.");
                sent = false;
            }
            if (TextUtils.isEmpty(edPass.getText())) {
                edPass.setError("Es necesaria la contraseña para continuar.");
                sent = false;
            }
            if (sent) {
                // The dialog is dismissed before logInResult runs, so the callback sees it already
                // closed.
                dismiss();
                logInResult(edUser.getText().toString(), edPass.getText().toString());
            }
        }
    }

    /**
     * Receives the raw, non-empty field texts; no further checks are made here.
     */
    public abstract void logInResult(String user, String pass);
}
