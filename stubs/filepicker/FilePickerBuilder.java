/*
 * Stand-in for MaterialFilePicker's builder (com.nbsp:materialfilepicker, not served here):
 * only the members PlaylistImporter calls. build() starts FilePickerActivity for a result
 * carrying the chosen file's absolute path in RESULT_FILE_PATH.
 */
package filepicker;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.regex.Pattern;

public class FilePickerBuilder {
    public static final String RESULT_FILE_PATH = "result_file_path";
    static final String EXTRA_PATTERN = "pattern";
    static final String EXTRA_PATTERN_FLAGS = "pattern_flags";
    static final String EXTRA_FILTER_DIRECTORIES = "filter_directories";
    static final String EXTRA_SHOW_HIDDEN = "show_hidden";

    private Fragment fragment;
    private Pattern pattern;
    private boolean filterDirectories;
    private boolean showHidden;
    private int requestCode;

    public FilePickerBuilder withFragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    public FilePickerBuilder withFilterDirectories(boolean filterDirectories) {
        this.filterDirectories = filterDirectories;
        return this;
    }

    public FilePickerBuilder withPattern(Pattern pattern) {
        this.pattern = pattern;
        return this;
    }

    public FilePickerBuilder withHiddenFiles(boolean showHidden) {
        this.showHidden = showHidden;
        return this;
    }

    public FilePickerBuilder withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public void build() {
        Intent intent = new Intent(fragment.requireContext(), FilePickerActivity.class);
        if (pattern != null) {
            intent.putExtra(EXTRA_PATTERN, pattern.pattern());
            intent.putExtra(EXTRA_PATTERN_FLAGS, pattern.flags());
        }
        intent.putExtra(EXTRA_FILTER_DIRECTORIES, filterDirectories);
        intent.putExtra(EXTRA_SHOW_HIDDEN, showHidden);
        fragment.startActivityForResult(intent, requestCode);
    }
}
