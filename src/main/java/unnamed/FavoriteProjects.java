/*
 * Builds FavoriteProject entries from the project groups kept by RecentProjectsManager. It makes
 * one entry per project path per group, passing the path as both of the first two constructor
 * arguments and the group name as the third. A path listed in several groups yields one entry per
 * group.
 */
package unnamed;

import com.intellij.ide.ProjectGroup;
import com.intellij.ide.RecentProjectsManager;

import java.util.ArrayList;
import java.util.List;

import dravarel.intellij.extraidetweaks.FavoriteProject;

public class FavoriteProjects {

    public static List<FavoriteProject> getFavoriteProjects() {
        List<ProjectGroup> projectGroups = RecentProjectsManager.getInstance().getGroups();
        List<FavoriteProject> favoriteProjects = new ArrayList<>();
        for (ProjectGroup projectGroup : projectGroups) {
            for (String p : projectGroup.getProjects()) {
                favoriteProjects.add(new FavoriteProject(p, p, projectGroup.getName()));
            }
        }
        return favoriteProjects;
    }

    public static void refreshRecentProjects(List<FavoriteProject> projects) {
        List<ProjectGroup> projectGroups = RecentProjectsManager.getInstance().getGroups();
    }

}
