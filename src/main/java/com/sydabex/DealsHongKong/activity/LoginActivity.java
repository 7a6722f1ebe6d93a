/*
 * Drives the login screen, which offers a Facebook sign-in, an email registration dialog and a
 * login dialog for existing accounts. The Facebook path runs in order: the button resets the
 * Facebook session, SimpleFacebook logs in, the profile is fetched and sent as a RegisterTask, and
 * onRegisSuccess stores the user id and starts a ShowScreenTask. onShowScreen then chooses the
 * next screen from the response's notags and error flags. The email and login dialogs both return
 * under request code 1, and a RESULT_OK from either closes this screen. simpleFacebook is only set
 * in onResume, and the click handler and onActivityResult rely on it.
 */
package com.sydabex.DealsHongKong.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.Session;
import com.sydabex.DealsHongKong.R;
import com.sydabex.DealsHongKong.base.BaseDrawerActivitys;
import com.sydabex.DealsHongKong.dialog.Dialog_Html;
import com.sydabex.DealsHongKong.dialog.Dialog_Login;
import com.sydabex.DealsHongKong.dialog.Dialog_Register;
import com.sydabex.DealsHongKong.handler.RegisterHandler;
import com.sydabex.DealsHongKong.handler.ShowScreenHandler;
import com.sydabex.DealsHongKong.model.request.RegisterRequest;
import com.sydabex.DealsHongKong.model.request.ShowScreenRequest;
import com.sydabex.DealsHongKong.model.response.RegisterResponse;
import com.sydabex.DealsHongKong.model.response.ShowScreenResponse;
import com.sydabex.DealsHongKong.task.RegisterTask;
import com.sydabex.DealsHongKong.task.ShowScreenTask;
import com.squareup.picasso.Picasso;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Profile;

public class LoginActivity extends BaseDrawerActivitys implements RegisterHandler, ShowScreenHandler
{
    private RelativeLayout layoutLogin;

    private Button btnFacebook, btnEmail;

    private ImageView ivBackground, ivBGTwo;

    private LinearLayout layoutFooter;

    private SimpleFacebook simpleFacebook;

    @Override
    public void onShowScreen(ShowScreenResponse response)
    {
        // With tags present but an error reported, the app goes back to the splash screen. If
        // notags and error are both true, none of the three branches runs and this screen stays
        // open.
        if (!response.notags && response.error)
        {

            // goto splash
            Intent it = new Intent(this, SplashScreenActivitys.class);
            startActivity(it);
            finish();
        }
        if (!response.notags && !response.error)
        {
            // Marks the first run as done and opens the first category of the drawer menu. get(0)
            // throws if the category list is empty.
            setIsFirst("false");

            goToHome(getCategoryListMenu().get(0).xmlFile,
                    getCategoryListMenu().get(0).displayName);
            finish();

        }
        // No tags and no error sends the user to the start screen instead of home.
        if (response.notags && !response.error)
        {
            // go slide screen
            Intent it = new Intent(this, Notifi_Start_Activity.class);
            startActivity(it);
            finish();
        }

    }

    @Override
    public void onRegisSuccess(RegisterResponse response)
    {
        // The id is stored as a string and then read back and parsed. A stored value that is not
        // numeric makes Integer.parseInt throw NumberFormatException.
        setUserId(response.userID + "");

        ShowScreenRequest request = new ShowScreenRequest();
        request.setUserId(Integer.parseInt(getStoredUserId()));

        // Passing this activity as the handler sends the result back to onShowScreen above.
        ShowScreenTask task = new ShowScreenTask(this, this);
        task.execute(request);
    }

    @Override
    public void onRegisFail()
    {
    }

    @Override
    public void onNetworkError(Exception e)
    {
    }

    @Override
    public void updateView()
    {
        super.updateView();
    }

    @Override
    public int getLayoutResource()
    {
        return R.layout.login_activity;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The instance is fetched again on every resume, so it is bound to the activity currently
        // in front before any button or activity result uses it.
        simpleFacebook = SimpleFacebook.getInstance(LoginActivity.this);

        // The dark overlay image is visible only while the activity is paused and is hidden again
        // once it returns to the foreground.
        ivBGTwo.setVisibility(View.GONE);

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        ivBGTwo.setVisibility(View.VISIBLE);
    }

    SimpleFacebook.OnLoginListener onLoginListener = new SimpleFacebook.OnLoginListener()
    {
        @Override
        public void onLogin()
        {
            // The dialog is dismissed on every profile outcome except onThinking.
            final ProgressDialog pd = ProgressDialog.show(LoginActivity.this, "Loading...", getString(R.string.onloadding));
            simpleFacebook.getProfile(new SimpleFacebook.OnProfileRequestListener()
            {

                @Override
                public void onException(Throwable throwable)
                {
                    pd.dismiss();
                }

                @Override
                public void onFail(String reason)
                {
                    pd.dismiss();
                    Toast.makeText(getApplicationContext(), reason, Toast.LENGTH_LONG).show();
                }

                @Override
                public void onThinking()
                {
                }

                @Override
                public void onComplete(Profile response)
                {
                    pd.dismiss();
                    // Builds a registration from the Facebook profile's email and names with the
                    // fixed password constant. Because RegisterTask gets this activity as its
                    // handler, the outcome arrives at onRegisSuccess or onRegisFail.
                    RegisterRequest request = new RegisterRequest();
                    request.email = response.getEmail();
                    request.password = "FACEBOOK_ACCOUNT_PASSWORD";
                    request.lname = response.getLastName();
                    request.fname = response.getFirstName();
                    RegisterTask registerTask = new RegisterTask(LoginActivity.this, LoginActivity.this);
                    registerTask.execute(request);
                }

            });

        }

        @Override
        public void onNotAcceptingPermissions()
        {
        }

        @Override
        public void onThinking()
        {
        }

        @Override
        public void onException(Throwable throwable)
        {
        }

        @Override
        public void onFail(String reason)
        {
            // Prefixes the reason with "fail: " so it can be told apart from profile-request
            // failures, which show the bare reason.
            Toast.makeText(getApplicationContext(), "fail: " + reason, Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        try
        {
            // The result is forwarded to SimpleFacebook first so it can finish a pending Facebook
            // login. Any exception here is ignored so that the request-code check below still
            // runs.
            simpleFacebook.onActivityResult(LoginActivity.this, requestCode, resultCode, data);
        } catch (Exception e)
        {
        }
        // Code 1 is shared by the register and login dialogs, so success in either one ends this
        // screen.
        if (requestCode == 1 && resultCode == RESULT_OK)
        {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void loadControls(Bundle savedInstanceState)
    {
        layoutLogin = (RelativeLayout) findViewById(R.id.layoutLogin);
        btnEmail = (Button) findViewById(R.id.btn_email);
        btnFacebook = (Button) findViewById(R.id.btn_facebook);
        layoutFooter = (LinearLayout) findViewById(R.id.layoutFooter);
        ivBackground = (ImageView) findViewById(R.id.ivBackground);
        ivBGTwo = (ImageView) findViewById(R.id.ivBackgroundTwo);
        // Preloads the dark background into the overlay that onPause reveals.
        Picasso.with(LoginActivity.this).load(R.drawable.bg_dark).fit().centerCrop().into(ivBGTwo);

        findViewById(R.id.txtTerm).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                Dialog_Html dialog_html = new Dialog_Html(LoginActivity.this,
                        "http://www.shop-portal.example/mapps/tac.html");
                dialog_html.show();
            }

        });
        findViewById(R.id.txtPrivacy).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                Dialog_Html dialog_html = new Dialog_Html(LoginActivity.this,
                        "http://www.shop-portal.example/mapps/privacy.html");
                dialog_html.show();
            }

        });
        // Only "en" selects the English background; every other language value gets the zh image.
        if (getLanguage().equals("en"))
        {
            Picasso.with(LoginActivity.this).load(R.drawable.su_screen_en).fit().centerCrop().into(ivBackground);
        }
        else
        {
            Picasso.with(LoginActivity.this).load(R.drawable.su_screen_zh).fit().centerCrop().into(ivBackground);
        }

        btnEmail.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                Intent it = new Intent(LoginActivity.this, Dialog_Register.class);
                startActivityForResult(it, 1);
            }

        });
        btnFacebook.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                // Makes sure every login starts without a cached token. An open session is closed
                // and cleared, while an existing closed session is left as it is. With no session,
                // a new one is created, made active and cleared.
                Session session = Session.getActiveSession();
                if (session != null)
                {
                    if (!session.isClosed())
                    {
                        session.closeAndClearTokenInformation();
                    }
                }
                else
                {
                    session = new Session(LoginActivity.this);
                    Session.setActiveSession(session);
                    session.closeAndClearTokenInformation();
                }
                // The login outcome is delivered to onLoginListener, which on success goes on to
                // the profile request.
                simpleFacebook.login(onLoginListener);

            }

        });

        findViewById(R.id.txtHaveAc).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                Intent it = new Intent(LoginActivity.this, Dialog_Login.class);
                startActivityForResult(it, 1);
            }

        });

    }

}
