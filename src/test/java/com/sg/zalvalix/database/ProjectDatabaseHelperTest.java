/*
 * Checks ProjectDatabaseHelper's project and video tables on a new database for each test. It
 * covers insert order and ids, row counts, updates that report the rows they changed, and deletes
 * that leave the other rows in place.
 */
package com.sg.zalvalix.database;

import static org.junit.Assert.*;

import com.sg.zalvalix.model.ProjectScript;
import com.sg.zalvalix.model.VideoTake;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProjectDatabaseHelperTest {
    /**
     * Each test starts from a new application, so the database begins empty, which the zero count
     * at the start relies on.
     */
    private final ProjectDatabaseHelper db = new ProjectDatabaseHelper(RuntimeEnvironment.getApplication());

    @Test
    public void projectsInsertGetUpdateDelete() {
        assertEquals(0, db.getProjectCount());
        db.insertProject(new ProjectScript("One", "First script"));
        db.insertProject(new ProjectScript("Two", "Second script"));
        // Ids are handed out from 1 in insert order, so the second project is id 2.
        assertEquals(2, db.getLastProjectId());
        assertEquals(2, db.getProjectCount());
        ProjectScript two = db.getProject(2);
        assertEquals("Two", two.getTitle());
        assertEquals("Second script", two.getScript());

        // updateProject returns the number of rows changed: 1 for an existing id and 0 for id 9,
        // which was never inserted.
        assertEquals(1, db.updateProject(new ProjectScript(1, "Uno", "Changed")));
        assertEquals(0, db.updateProject(new ProjectScript(9, "None", "None")));
        assertEquals("Uno", db.getProject(1).getTitle());
        assertEquals("Changed", db.getProject(1).getScript());
        assertEquals("Two", db.getProject(2).getTitle());

        // Deleting project 1 must leave project 2 as the only row.
        db.deleteProject(db.getProject(1));
        List<ProjectScript> all = db.getAllProjects();
        assertEquals(1, all.size());
        assertEquals(2, all.get(0).getProjectId());
        assertEquals(1, db.getProjectCount());
    }

    @Test
    public void videosByProjectAndUpdateByTheVideosOwnId() {
        db.insertVideo(new VideoTake("/a.mp4", 2));
        db.insertVideo(new VideoTake("/b.mp4", 1));
        db.insertVideo(new VideoTake("/c.mp4", 1));
        // The last video id counts videos across all projects.
        assertEquals(3, db.getLastVideoId());
        // A project with no takes gives an empty list, not null.
        assertEquals(0, db.getVideosByProject(5).size());

        // video 3 belongs to project 1: only video 3 changes, not video 1
        assertEquals(1, db.updateVideo(new VideoTake(3, "/c2.mp4", 1)));
        assertEquals("/c2.mp4", db.getVideo(3).getPath());
        assertEquals(1, db.getVideo(3).getProjectId());
        assertEquals("/a.mp4", db.getVideo(1).getPath());
        assertEquals(2, db.getVideo(1).getProjectId());

        // After deleting video 2, only video 3 is left in project 1, with its updated path.
        db.deleteVideo(2);
        List<VideoTake> takes = db.getVideosByProject(1);
        assertEquals(1, takes.size());
        assertEquals(3, takes.get(0).getVideoId());
        assertEquals("/c2.mp4", takes.get(0).getPath());
        assertEquals(1, takes.get(0).getProjectId());
    }
}
