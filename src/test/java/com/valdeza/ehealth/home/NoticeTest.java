/*
 * Tests of the notice editor, opened directly with type 7, the value the home tab's notice entry
 * passes. A saved notice posts only its content and closes the page with a success toast. Saving
 * with no text shows a prompt. A notice the server refuses shows the server's message and keeps
 * the page open.
 */
package com.valdeza.ehealth.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.valdeza.ehealth.JobTestBase;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.ui.fragment.service.EditPackContentFragment;

import org.junit.Test;

/** The home-page notice, reached from the home page's 公告 (type 7). */
public class NoticeTest extends JobTestBase {

    private Activity noticePage() {
        signIn();
        Bundle args = new Bundle();
        args.putInt("type", 7);
        return openPage(EditPackContentFragment.class, args);
    }

    @Test
    public void noticeIsSaved() throws Exception {
        serve("sk/expertNoticeUpdate.mo", ok(""));
        Activity page = noticePage();
        View root = page.getWindow().getDecorView();
        type(root, R.id.et_content, "本周六停诊");
        click(root, R.id.tv_save);
        // The whole body is compared, so any extra field would fail this check.
        assertEquals("{\"content\":\"本周六停诊\"}", sent("sk/expertNoticeUpdate.mo"));
        idleUntil(page::isFinishing);
        assertToast(page.getString(R.string.op_success));
    }

    @Test
    public void emptyOrRefusedNoticeStays() throws Exception {
        serve("sk/expertNoticeUpdate.mo", refused("公告含敏感词"));
        Activity page = noticePage();
        View root = page.getWindow().getDecorView();
        // Saving with nothing typed must prompt, not close the page.
        click(root, R.id.tv_save);
        assertToast(page.getString(R.string.please_input_edit_content));
        type(root, R.id.et_content, "本周六停诊");
        click(root, R.id.tv_save);
        // The refusal arrives asynchronously, so wait for its toast before checking that the page
        // stayed open.
        idleUntil(() -> "公告含敏感词".equals(toast()));
        assertTrue(!page.isFinishing());
    }
}
