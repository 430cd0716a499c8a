/*
 * Declares a single instance method that takes a non-null Project and performs no work.
 */
package unnamed;

import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public class InspectionTools {

    public void configureUsageOfIntelliJAPINotAvailableInOlderIDEs(@NotNull Project project) {
    }

}
