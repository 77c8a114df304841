package tools;

import android.content.Context;
import android.content.Intent;

public class IntentUtils {

	/** Help is the gesture tutorial; a new task, as the context may be the application. */
	public static void openHelp(Context context) {
		Intent intent = new Intent();
		intent.setClassName(context, "com.wellelor.turorial.AccessibilityTutorialActivity");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
