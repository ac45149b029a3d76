/*
 * Stores one talk and three chat messages through the DaoManager session and closes the
 * connection. It then reads them back with query builders filtered by visitor id.
 */
package com.example.a53kf.android53.manager;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.bean.chatBean.ChatMessage;
import com.example.a53kf.android53.bean.chatBean.ChatMessageDao;
import com.example.a53kf.android53.bean.chatBean.CreatTalkBean;
import com.example.a53kf.android53.bean.chatBean.CreatTalkBeanDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DaoManagerTest {

    @After
    public void close() {
        // Closes the shared instance's connection after each test.
        DaoManager.instance(GlobalApplication.getContext()).closeConnection();
    }

    @Test
    public void talkAndItsMessagesAreStoredAndReadBack() {
        DaoManager dao = DaoManager.instance(GlobalApplication.getContext());
        CreatTalkBean talk = new CreatTalkBean();
        talk.setVisitorID("v1");
        talk.setVisitorName("访客1");
        talk.setTime(100L);
        dao.getDaoSession().getCreatTalkBeanDao().insert(talk);
        for (int i = 0; i < 3; i++) {
            ChatMessage message = new ChatMessage();
            // m0 and m1 go to v1 with times 10 and 11, while m2 goes to v2, so the filtered query
            // must leave m2 out.
            message.setVisitorID(i < 2 ? "v1" : "v2");
            message.setMsg("m" + i);
            message.setTime(10L + i);
            message.setPackage_id("p" + i);
            dao.getDaoSession().getChatMessageDao().insert(message);
        }
        // Reading only after closeConnection makes the queries go through a session obtained after
        // the close, not the one used for the inserts.
        dao.closeConnection();

        CreatTalkBean read = dao.getDaoSession().getCreatTalkBeanDao().queryBuilder()
                .where(CreatTalkBeanDao.Properties.VisitorID.eq("v1")).unique();
        assertEquals("访客1", read.getVisitorName());
        List<ChatMessage> messages = dao.getDaoSession().getChatMessageDao().queryBuilder()
                .where(ChatMessageDao.Properties.VisitorID.eq("v1")).orderDesc(ChatMessageDao.Properties.Time).list();
        // Descending time gives m1 (11) before m0 (10).
        assertEquals(2, messages.size());
        assertEquals("m1", messages.get(0).getMsg());
        assertEquals("p0", messages.get(1).getPackage_id());
    }
}
