package com.jallelix.games.editors;

import com.jallelix.games.common.ByteUtils;
import com.jallelix.games.common.Env;
import com.jallelix.games.core.GLib;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;

/**
 * Grid dimensions are static and are overwritten by every header read, so they always reflect the
 * last resource loaded.
 */
public class GridDataManager {
    private static final String TAG = "GridDataManager";

    public static final int CELL_STATE_ENABLED = 0;
    public static final int CELL_STATE_DISABLED = 1;
    public static final int CELL_STATE_COUNT = 2;

    public static int ROWS_NUMBER = 9;
    public static int COLS_NUMBER = 7;

    /**
     * Read the binary grid data stored in a raw resource.
     * 
     * @param resIdentification
     *            Id of the raw resource holding the grid.
     * @return array of integers with the grid's data.
     */
    public static final int[][] readGridFromResource(int resIdentification) {
        // On any failure the error is logged and null, or a partly filled grid, is returned.
        int[][] grid = null;
        InputStream stream = null;

        try {
            stream = Env.mAplicationContext.getResources().openRawResource(resIdentification);
            // The header must be read before the grid is allocated because it sets ROWS_NUMBER and
            // COLS_NUMBER.
            readHeader(stream);

            int dimensions[] = new int[] { ROWS_NUMBER, COLS_NUMBER };
            grid = (int[][]) Array.newInstance(int.class, dimensions);

            int cellStatus;
            for (int i = 0; i < ROWS_NUMBER; i++) {
                for (int j = 0; j < COLS_NUMBER; j++) {
                    cellStatus = ByteUtils.readInt(stream);
                    grid[i][j] = cellStatus;
                }
            }
            // The stream is closed only on success.
            stream.close();

        } catch (Exception ex) {
            GLib.Error(TAG, "readGridFromResource");
        }
        return grid;
    }

    private static void readHeader(InputStream stream) throws IOException {
        // Read the grid's version.
        int version = ByteUtils.readInt(stream);
        // Only versions 0 and 1 are accepted.
        GLib.Assert(version >= 2, TAG + ": readHeader bad header.");
        // Read the rows and cols number.
        ROWS_NUMBER = ByteUtils.readInt(stream);
        COLS_NUMBER = ByteUtils.readInt(stream);
    }
}
