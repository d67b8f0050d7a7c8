/*
 * Stores projects and their recorded takes in a local SQLite database with two tables. Projects
 * hold an id, title and script text, and videos hold an id, file path and the owning project id.
 * Both tables are created on first open and dropped and recreated on a version change. Inserts
 * leave the id to SQLite, so callers read it back with the last-id queries. Takes link to projects
 * only through the project id column, with no constraint between the tables. Insert and delete
 * methods close the database afterwards; reads and updates leave it open.
 */
package com.sg.zalvalix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sg.zalvalix.model.ProjectScript;
import com.sg.zalvalix.model.VideoTake;

import java.util.ArrayList;
import java.util.List;

public class ProjectDatabaseHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "projectsManager";
    private static final String TABLE_PROJECTS = "projectDetails";

    private static final String KEY_PROJECT_ID = "projectId";
    private static final String KEY_PROJECT_TITLE = "projectTitle";
    private static final String KEY_SCRIPT_BODY = "scriptBody";

    private static final String TABLE_VIDEOS = "videoDetails";
    private static final String KEY_VIDEO_ID = "videoId";
    private static final String KEY_VIDEO_PATH = "videoPath";

    /**
     * Column order matters: readers fetch fields by index, id at 0, title at 1, script at 2.
     */
    private String CREATE_PROJECTS_TABLE = "CREATE TABLE " + TABLE_PROJECTS + "("
            + KEY_PROJECT_ID + " INTEGER PRIMARY KEY," + KEY_PROJECT_TITLE + " TEXT,"
            + KEY_SCRIPT_BODY + " TEXT" + ")";


    /**
     * Same for takes: id at 0, path at 1, project id at 2; the project id is a plain integer
     * column with no foreign key.
     */
    private String CREATE_VIDEOS_TABLE = "CREATE TABLE " + TABLE_VIDEOS + "("
            + KEY_VIDEO_ID + " INTEGER PRIMARY KEY," + KEY_VIDEO_PATH + " TEXT,"
            + KEY_PROJECT_ID + " INTEGER" + ")";


    public ProjectDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_PROJECTS_TABLE);
        db.execSQL(CREATE_VIDEOS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PROJECTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIDEOS);

        // Both tables come back empty, so every stored project and take is lost on a version
        // change.
        onCreate(db);
    }

    public void insertProject(ProjectScript projectScript) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_PROJECT_TITLE, projectScript.getTitle()); // project Title
        values.put(KEY_SCRIPT_BODY, projectScript.getScript()); // script body

        // The project's own id is not written; the INTEGER PRIMARY KEY column gets a new value
        // from SQLite, normally one above the largest, so after ids 1, 2 and 3 the new row gets 4.
        db.insert(TABLE_PROJECTS, null, values);
        db.close();
    }

    public void insertVideo(VideoTake videoTake) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_VIDEO_PATH, videoTake.getPath()); // video path
        values.put(KEY_PROJECT_ID, videoTake.getProjectId()); // owning project id

        db.insert(TABLE_VIDEOS, null, values);
        db.close();
    }

    public int getLastProjectId() {

        String selectQuery = "SELECT  * FROM " + TABLE_PROJECTS;

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);
        // Takes the id of the last row the unordered SELECT returns, read as a string and parsed.
        // With no rows, moveToLast fails and reading column 0 throws.
        cursor.moveToLast();

        int projectId = Integer.parseInt(cursor.getString(0));
        cursor.close();
        return projectId;
    }

    public ProjectScript getProject(int projectId) {
        ProjectScript projectScript = null;
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_PROJECTS, new String[]{KEY_PROJECT_ID,
                        KEY_PROJECT_TITLE, KEY_SCRIPT_BODY}, KEY_PROJECT_ID + "=?",
                new String[]{String.valueOf(projectId)}, null, null, null, null);

        // An id with no matching row leaves the cursor before the first row, so the reads below
        // throw rather than returning null.
        if (cursor != null)
            cursor.moveToFirst();

        // Fetching project Details from Cursor
        projectScript = new ProjectScript(Integer.parseInt(cursor.getString(0)),
                cursor.getString(1), cursor.getString(2));
        cursor.close();

        return projectScript;
    }

    public int updateProject(ProjectScript projectScript) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_PROJECT_TITLE, projectScript.getTitle());
        values.put(KEY_SCRIPT_BODY, projectScript.getScript());
        // Returns the number of rows changed: 1 when the id exists, 0 otherwise, since the id is
        // the primary key.
        return db.update(TABLE_PROJECTS, values, KEY_PROJECT_ID + " = ?",
                new String[]{String.valueOf(projectScript.getProjectId())});
    }

    public int updateVideo(VideoTake videoTake) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_VIDEO_PATH, videoTake.getPath());
        values.put(KEY_PROJECT_ID, videoTake.getProjectId());
        // Can also move a take to another project by changing its project id column.
        return db.update(TABLE_VIDEOS, values, KEY_VIDEO_ID + " = ?",
                new String[]{String.valueOf(videoTake.getVideoId())});
    }

    public VideoTake getVideo(int videoId) {
        VideoTake videoTake = null;
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_VIDEOS, new String[]{KEY_VIDEO_ID,
                        KEY_VIDEO_PATH, KEY_PROJECT_ID}, KEY_VIDEO_ID + "=?",
                new String[]{String.valueOf(videoId)}, null, null, null, null);

        // As in getProject, a missing id makes the column reads throw.
        if (cursor != null)
            cursor.moveToFirst();

        // Fetching video Details from Cursor
        videoTake = new VideoTake(Integer.parseInt(cursor.getString(0)),
                cursor.getString(1), Integer.parseInt(cursor.getString(2)));
        cursor.close();

        return videoTake;
    }

    public int getLastVideoId() {

        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM " + TABLE_VIDEOS;
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Same approach as getLastProjectId, applied to the videos table, including the failure on
        // an empty table.
        cursor.moveToLast();

        int videoId = Integer.parseInt(cursor.getString(0));
        cursor.close();
        return videoId;
    }

    public List<VideoTake> getVideosByProject(int projectId) {
        List<VideoTake> videoTakes = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_VIDEOS + " WHERE " + KEY_PROJECT_ID + " = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(projectId)});


        // No takes for the project gives an empty list, not null.
        if (cursor.moveToFirst()) {

            do {
                VideoTake videoTake = new VideoTake();
                videoTake.setVideoId(Integer.parseInt(cursor.getString(0)));
                videoTake.setPath(cursor.getString(1));
                videoTake.setProjectId(Integer.parseInt(cursor.getString(2)));

                videoTakes.add(videoTake);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return videoTakes;

    }

    public List<ProjectScript> getAllProjects() {
        List<ProjectScript> projectList = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM " + TABLE_PROJECTS;

        Cursor cursor = db.rawQuery(selectQuery, null);

        // Each row becomes a project in cursor order; an empty table gives an empty list.
        if (cursor.moveToFirst()) {

            do {
                ProjectScript projectScript = new ProjectScript();
                projectScript.setProjectId(Integer.parseInt(cursor.getString(0)));
                projectScript.setTitle(cursor.getString(1));
                projectScript.setScript(cursor.getString(2));

                projectList.add(projectScript);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return projectList;
    }

    public void deleteProject(ProjectScript projectScript) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Only the project row is removed; takes whose project id matches stay in the videos
        // table.
        db.delete(TABLE_PROJECTS, KEY_PROJECT_ID + " = ?",
                new String[]{String.valueOf(projectScript.getProjectId())});
        db.close();
    }

    public void deleteVideo(int videoId) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes only the database row; nothing in this class touches the file at the stored
        // path.
        db.delete(TABLE_VIDEOS, KEY_VIDEO_ID + " = ?",
                new String[]{String.valueOf(videoId)});
        db.close();
    }

    public int getProjectCount() {
        String countQuery = "SELECT  * FROM " + TABLE_PROJECTS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);

        // Counts by loading every project row and asking the cursor for its size.
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
