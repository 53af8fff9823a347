/*
 * Asks the user to confirm deleting an outfit image. If a nonzero id was given, it requests the
 * deletion itself; otherwise it leaves the deletion to the caller. Every outcome is reported as an
 * empty message on the given Handler.
 */
package cn.nordalor.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import cn.nordalor.ui.net.WardrobeExec;

/**
 * 删除形象的确认框。给了形象id时，确认后直接请求删除（成功391，失败392）；
 * 没给id时，确认后发328给handler，由调用者自己删除。
 */
public class DeleteXingXiangDialog extends AlertDialog {

	private Handler mHandler;
	private int mWardrobeId;

	public DeleteXingXiangDialog(Context context, Handler handler) {
		// An id of 0 means no id was given.
		this(context, handler, 0);
	}

	public DeleteXingXiangDialog(Context context, Handler handler, int wardrobeId) {
		super(context);
		mHandler = handler;
		mWardrobeId = wardrobeId;
		setTitle("删除形象");
		setMessage("亲，确定要删除这个形象吗？");
		setButton(BUTTON_POSITIVE, "删除", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				delete();
			}
		});
		// A null listener means cancel only closes the dialog.
		setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
	}

	private void delete() {
		if (mWardrobeId == 0) {
			mHandler.sendEmptyMessage(328);
			return;
		}
		try {
			WardrobeExec.getInstance().deleteWardrobe(mHandler, mWardrobeId, 391, 392);
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(392);
		}
	}
}
