/*
 * Stand-in for MaterialFilePicker's picker screen (com.nbsp:materialfilepicker, not served here):
 * lists the directories and the files matching the pattern, starting at external storage;
 * a file click returns its absolute path in FilePickerBuilder.RESULT_FILE_PATH.
 */
package filepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

public class FilePickerActivity extends Activity {
    private final List<File> files = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private Pattern pattern;
    private boolean showHidden;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String regex = intent.getStringExtra(FilePickerBuilder.EXTRA_PATTERN);
        pattern = regex == null ? null
                : Pattern.compile(regex, intent.getIntExtra(FilePickerBuilder.EXTRA_PATTERN_FLAGS, 0));
        showHidden = intent.getBooleanExtra(FilePickerBuilder.EXTRA_SHOW_HIDDEN, false);

        ListView list = new ListView(this);
        list.setId(android.R.id.list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            File file = files.get(position);
            if (file.isDirectory()) {
                show(file);
            } else {
                setResult(RESULT_OK, new Intent().putExtra(FilePickerBuilder.RESULT_FILE_PATH, file.getAbsolutePath()));
                finish();
            }
        });
        setContentView(list);
        setResult(RESULT_CANCELED);
        show(Environment.getExternalStorageDirectory());
    }

    private void show(File dir) {
        setTitle(dir.getAbsolutePath());
        files.clear();
        adapter.clear();
        File parent = dir.getParentFile();
        if (parent != null && parent.canRead()) {
            files.add(parent);
            adapter.add("..");
        }
        List<File> dirs = new ArrayList<>();
        List<File> matching = new ArrayList<>();
        File[] children = dir.listFiles();
        if (children != null) {
            for (File f : children) {
                if (!showHidden && f.getName().startsWith(".")) continue;
                if (f.isDirectory()) dirs.add(f);
                else if (pattern == null || pattern.matcher(f.getName()).matches()) matching.add(f);
            }
        }
        Comparator<File> byName = (a, b) -> a.getName().compareToIgnoreCase(b.getName());
        dirs.sort(byName);
        matching.sort(byName);
        for (File f : dirs) {
            files.add(f);
            adapter.add(f.getName() + "/");
        }
        for (File f : matching) {
            files.add(f);
            adapter.add(f.getName());
        }
    }
}
