/*
 * Tests the per-user SQLite store through DBHelper and SKStore under Robolectric. Logging in with
 * a uid selects a database file named after that uid. A new file is created at
 * DBUpdateUtil.DATABASE_VERSION with the ChatMsg, ClanMsg, ConversationInfo and UserInfo tables.
 * The tests save, read, replace, remove and clear rows through SKStore's synchronous calls, and
 * check that a version-1 file already on disk is upgraded to version 3 with its rows kept. Every
 * test calls login first, and each uses its own uid so no test sees another's rows.
 */
package com.talvavia.snake.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvavia.snake.db.baseModel.BaseModel;
import com.talvavia.snake.db.baseStore.DBHelper;
import com.talvavia.snake.db.baseStore.DBUpdateUtil;
import com.talvavia.snake.db.baseStore.SKStore;
import com.talvavia.snake.db.model.ChatMsg;
import com.talvavia.snake.db.model.ClanMsg;
import com.talvavia.snake.db.model.ConversationInfo;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.module.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The chat tables of the per-user database, on a real SQLite database.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTablesTest {

    /**
     * Sets the current user; DBHelper and SKStore then work on that user's database file, as
     * eachUserHasTheirOwnDatabase shows.
     */
    private static void login(String uid) {
        UserInfo user = new UserInfo();
        user.uid = uid;
        UserManager.setUserInfo(user);
    }

    /**
     * Reads a table's column names without fetching rows: with LIMIT 0 the cursor is empty, but
     * its header still lists every column in table order, so callers can compare against an exact
     * list.
     */
    private static List<String> columns(SQLiteDatabase db, String table) {
        Cursor c = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
        List<String> names = Arrays.asList(c.getColumnNames());
        c.close();
        return names;
    }

    /**
     * Builds a ChatMsg with every field the round-trip test asserts on, so a column that is not
     * written or read back shows up as a mismatch; only mid and content vary between calls.
     */
    private static ChatMsg chatMsg(String mid, String content) {
        ChatMsg m = new ChatMsg();
        m.setMid(mid);
        m.setContent(content);
        m.setSend_uid("7");
        m.setRecv_uid("8");
        m.setTime(1234567890123L);
        m.setMediaType(ChatMsg.MEDIA_TYPE_TEXT);
        m.setChatType(2);
        return m;
    }

    @Test
    public void freshDatabaseHoldsEveryTableAtTheLatestVersion() {
        login("501");
        SQLiteDatabase db = DBHelper.getSQLiteDatabase();
        // A fresh database for a new uid must already be at the latest schema version.
        assertEquals(DBUpdateUtil.DATABASE_VERSION, db.getVersion());
        assertEquals("501.db", new File(db.getPath()).getName());
        assertTrue(columns(db, "ChatMsg").containsAll(Arrays.asList("mid", "content", "send_uid", "recv_uid",
                "time", "status", "mediaType", "friend_status", "chatType")));
        // ClanMsg's own copies plus the fields it inherits from ChatMsg, each once
        List<String> clan = columns(db, "ClanMsg");
        assertTrue(clan.containsAll(Arrays.asList("mid", "inviteGameCount", "chatType", "recv_uid", "friend_status")));
        // A HashSet drops repeats, so equal sizes mean no column name appears twice.
        assertEquals(clan.size(), new HashSet<>(clan).size());
        // Comparing the whole list pins both the set and the order of ConversationInfo's columns.
        assertEquals(Arrays.asList("uid", "order_index", "unread_num"), columns(db, "ConversationInfo"));
        assertTrue(columns(db, "UserInfo").containsAll(Arrays.asList("uid", "nickname", "avatar", "gender")));
    }

    @Test
    public void messagesAreSavedReadReplacedAndRemoved() {
        login("502");
        SKStore.saveSync(chatMsg("m1", "hello"));
        SKStore.saveSync(chatMsg("m2", "second"));
        SKStore.saveSync(chatMsg("m1", "edited"));   // same key: replaced

        // Two rows, not three: the third save, with mid m1, overwrote the first, so mid acts as
        // the row key.
        List<BaseModel> all = SKStore.fetchAllSync(new ChatMsg());
        assertEquals(2, all.size());
        // querySync returns the matching row as a ChatMsg, or null when none matches, as the last
        // assertion of this test shows.
        ChatMsg m1 = (ChatMsg) SKStore.querySync(new ChatMsg(), "select * from ChatMsg where mid = 'm1'");
        assertEquals("edited", m1.getContent());
        // Fields other than content must survive the replacement too, including the 13-digit time
        // read back as a long.
        assertEquals("8", m1.getRecv_uid());
        assertEquals(1234567890123L, m1.getTime());
        assertEquals(2, m1.getChatType());

        ClanMsg clanMsg = new ClanMsg();
        clanMsg.setMid("c1");
        clanMsg.setContent("clan");
        clanMsg.setRecv_uid("clan9");
        clanMsg.setChatType(5);
        SKStore.saveSync(clanMsg);
        ClanMsg read = (ClanMsg) SKStore.fetchAllSync(new ClanMsg()).get(0);
        assertEquals("clan", read.getContent());
        assertEquals("clan9", read.getRecv_uid());
        assertEquals(5, read.getChatType());
        // inviteGameCount was not set before saving, so reading 1 back checks that its default
        // survives the round trip.
        assertEquals(1, read.getInviteGameCount());

        // removeSync deletes the row with m1's key and leaves m2.
        SKStore.removeSync(m1);
        assertEquals(1, SKStore.fetchAllSync(new ChatMsg()).size());
        // After clearTableSync, querySync gives null instead of throwing.
        SKStore.clearTableSync(new ChatMsg());
        assertTrue(SKStore.fetchAllSync(new ChatMsg()).isEmpty());
        assertNull(SKStore.querySync(new ChatMsg(), "select * from ChatMsg where mid = 'm1'"));
    }

    @Test
    public void conversationsAndUsersAreReadBackByKey() {
        login("503");
        ConversationInfo conversation = new ConversationInfo();
        conversation.uid = "88";
        conversation.unread_num = 3;
        UserInfo friend = new UserInfo();
        friend.uid = "88";
        friend.nickname = "蛇";
        friend.gender = 2;
        // Models of two types are stored in one call, and each goes to its own table even though
        // both use uid 88.
        SKStore.saveListSync(Arrays.<BaseModel>asList(conversation, friend));

        ConversationInfo c = (ConversationInfo) SKStore.fetchAllSync(new ConversationInfo()).get(0);
        assertEquals(3, c.unread_num);
        UserInfo template = new UserInfo();
        // The query is built from the template's own table and key names, so it follows whatever
        // UserInfo declares.
        String sql = "select * from " + template.getTableName() + " where " + template.getPrimaryKeyName() + " = '88'";
        UserInfo u = (UserInfo) SKStore.querySync(template, sql);
        assertEquals("蛇", u.nickname);
        // A stored gender of 2 is read back as female.
        assertTrue(u.isFemale());
    }

    @Test
    public void versionOneDatabaseIsUpgradedKeepingItsRows() {
        // Creates the file at the path the helper uses for uid 504 before logging in, so the
        // helper opens an existing old database instead of creating a new one.
        File file = RuntimeEnvironment.getApplication().getDatabasePath("504.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The version-1 schema has no chatType column and no ClanMsg table; the upgrade must add
        // both.
        old.execSQL("CREATE TABLE ChatMsg (mid TEXT PRIMARY KEY, content TEXT, send_uid TEXT, recv_uid TEXT,"
                + " time INTEGER, status INTEGER, mediaType INTEGER, friend_status INTEGER)");
        old.execSQL("INSERT INTO ChatMsg (mid, content) VALUES ('old', 'kept')");
        // Marks the file as version 1 and closes it, so the helper reopens it and runs the upgrade
        // steps.
        old.setVersion(1);
        old.close();

        login("504");
        SQLiteDatabase db = DBHelper.getSQLiteDatabase();
        // The upgrade from version 1 ends at version 3.
        assertEquals(3, db.getVersion());
        ChatMsg kept = (ChatMsg) SKStore.fetchAllSync(new ChatMsg()).get(0);
        assertEquals("kept", kept.getContent());
        assertEquals(1, kept.getChatType());   // the default of the added column
        assertTrue(columns(db, "ClanMsg").contains("inviteGameCount"));
    }

    @Test
    public void eachUserHasTheirOwnDatabase() {
        login("505");
        SKStore.saveSync(chatMsg("a", "for 505"));
        login("506");
        assertTrue(SKStore.fetchAllSync(new ChatMsg()).isEmpty());
        // Logging back in as 505 finds the row again, so each login reopens that user's file.
        login("505");
        assertEquals(1, SKStore.fetchAllSync(new ChatMsg()).size());
    }
}
