package com.meldavel.module_nim.viewholdeer;

import android.text.format.Formatter;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

/**
 * A file message: its name and size, e.g. "[文件] report.pdf (1.2 MB)".
 */
public class MsgViewHolderFile extends MsgViewHolderText {

    public MsgViewHolderFile(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected String getDisplayText() {
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        return String.format("[文件] %s (%s)", attachment.getDisplayName(), Formatter.formatFileSize(context, attachment.getSize()));
    }
}
