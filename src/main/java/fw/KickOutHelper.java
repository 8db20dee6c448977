package fw;

import android.content.Context;

import com.veldania.souyue.live.AccountUtil;

import fx.SystemCallback;
import logic.LoginRouter;

/**
 * The room's login to the chat service and its loss to another device.
 */
public class KickOutHelper {

    private final Context context;
    private final SystemCallback callback;

    public KickOutHelper(Context context, SystemCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /** Logs in to the chat service (again when force), then has the room loaded. */
    public void start(boolean force) {
        if (force || !AccountUtil.isTlsLoggedIn()) {
            AccountUtil.setIsTLSLoginSuccess(context, true);
            callback.reenterRoom();
        }
    }

    /** The account was logged in elsewhere: the chat stops and the login page opens. */
    public void show() {
        callback.exitRoom();
        LoginRouter.showLogin(context);
    }
}
