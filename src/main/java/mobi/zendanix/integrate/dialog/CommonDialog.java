/*
 * A Dialog base whose two constructors both let a touch outside the window cancel it, and which
 * keeps one click listener that subclasses can read; this class never calls it.
 */
package mobi.zendanix.integrate.dialog;

import android.app.Dialog;
import android.content.Context;

public class CommonDialog extends Dialog {

	public CommonDialog(Context context) {
		super(context);
		setCanceledOnTouchOutside(true);
	}

	public CommonDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(true);
	}

	protected DialogClickListener listener;

	/**
	 * 设置Dialog被点击时响应的事件
	 * 
	 * @param pListener
	 */
	public void setOnDialogClickListener(DialogClickListener pListener) {
		listener = pListener;
	}

	public interface DialogClickListener {
		public void onDialogClick(Dialog dialog, int which);
	}

}
