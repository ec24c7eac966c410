/*
 * Reads a level from a binary stream of ints and reports each part to a listener as soon as it is
 * parsed. The stream holds a map header, then a layer count, then for each layer a type int and
 * its body; tile layers carry a tile grid and object layers carry their objects. Each callback
 * gets a shared singleton that the next part of the same kind overwrites. Tile layers are sized
 * from the width and height kept from the header, so parseMap must run first.
 */
package com.jallelix.games.tilemap;

import com.jallelix.games.common.ByteUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class BinaryMapParser {
	private static final String TAG = "MapBinaryParser";
	private static final int TILED_LAYER = 0;
	private static final int OBJECT_LAYER = 1;
	private static final int PRIORITY_RANGE = 1000;

	private HashMap<Integer, Integer> mObjectLayerProperties = new HashMap<Integer, Integer>();
	private HashMap<Integer, Integer> mMapProperties = new HashMap<Integer, Integer>();

	private final BinaryMapLoaderListener listener;

	private int mapWidth;
	private int mapHeight;

	public static interface BinaryMapLoaderListener {
		public void onMapLoaded(BinaryDataMap binaryDataMap);

		public void onObjectLayerLoaded(
				BinaryDataObjectLayer binaryDataObjectLayer);

		public void onObjectLoaded(BinaryDataObject binaryDataObject);

		public void onTiledLayerLoaded(
				BinaryDataTiledLayer binaryDataTiledLayer);

	}

	public BinaryMapParser(BinaryMapLoaderListener listener) {
		this.listener = listener;

	}

	/**
	 * Reads follow the stream layout exactly; a layer count of zero or less reads no layers, and
	 * an unknown layer type throws after earlier layers have already been reported.
	 */
	public void loadLevelFromResource(InputStream is) throws IOException {
		parseMap(is);
		int layersCount = 0;
		int layerType = 0;

		layersCount = ByteUtils.readInt(is);

		if (layersCount > 0) {
			for (int l = 0; l < layersCount; l++) {
				layerType = ByteUtils.readInt(is);
				switch (layerType) {
				case TILED_LAYER:
					parseTiledLayer(is);
					break;
				case OBJECT_LAYER:
					parseObjectLayer(is);
					break;
				default:
					throw new RuntimeException(
							"MapBinaryParserloadLevelFromResource: Unknown layer type: "
									+ layerType);
				}
			}
		}

	}

	private void parseMap(InputStream is) throws IOException {
		// Map id and priority are read but not used
		ByteUtils.readInt(is);
		ByteUtils.readInt(is);

		BinaryDataMap binaryDataMap = BinaryDataMap.getInstance();
		binaryDataMap.reset();

		mapWidth = ByteUtils.readInt(is);
		mapHeight = ByteUtils.readInt(is);

		binaryDataMap.width = mapWidth;
		binaryDataMap.height = mapHeight;

		binaryDataMap.tilewidth = ByteUtils.readInt(is);
		binaryDataMap.tileheight = ByteUtils.readInt(is);

		parseProperties(is, binaryDataMap.properties);

		listener.onMapLoaded(binaryDataMap);

	}

	private void parseTiledLayer(InputStream is) throws IOException {
		int tilesCount;
		int i;
		int x = 0;
		int y = 0;

		BinaryDataTiledLayer binaryTiledLayer = BinaryDataTiledLayer
				.getInstance();
		binaryTiledLayer.reset();

		binaryTiledLayer.id = ByteUtils.readInt(is);
		binaryTiledLayer.priority = ByteUtils.readInt(is) * PRIORITY_RANGE;// Used this
																	// way to
																	// define
																	// better
																	// object
																	// priority
		binaryTiledLayer.tilesetImage = ByteUtils.readInt(is);
		tilesCount = ByteUtils.readInt(is);

		// Cells beyond tilesCount stay 0; more tiles than mapWidth times mapHeight throws
		// ArrayIndexOutOfBoundsException.
		int[][] tiles = new int[mapWidth][mapHeight];

		// Tiles are stored row by row; track each tile's location.
		for (i = 0; i < tilesCount; i++) {

			// Wraps to the next row when a row fills: with mapWidth 3, tiles 0 to 2 land at y 0
			// and tile 3 at x 0, y 1.
			if (x >= mapWidth) {
				x = 0;
				y++;
			}

			tiles[x][y] = ByteUtils.readInt(is);
			x++;
		}

		binaryTiledLayer.tiles = tiles;

		parseProperties(is, binaryTiledLayer.properties);

		listener.onTiledLayerLoaded(binaryTiledLayer);
	}

	private void parseObjectLayer(InputStream is) throws IOException {
		BinaryDataObjectLayer binaryDataObjectLayer = BinaryDataObjectLayer
				.getInstance();

		binaryDataObjectLayer.id = ByteUtils.readInt(is);
		// Layer priority is scaled by PRIORITY_RANGE, leaving room for per-object offsets. A stored
		// 2 becomes 2000.
		binaryDataObjectLayer.priority = ByteUtils.readInt(is) * PRIORITY_RANGE;
		binaryDataObjectLayer.objectsCount = ByteUtils.readInt(is);

		// The listener sees the layer before any of its objects, and objectsCount fixes how many
		// object records follow.
		listener.onObjectLayerLoaded(binaryDataObjectLayer);

		int objectsCount = binaryDataObjectLayer.objectsCount;

		for (int i = 0; i < objectsCount; i++) {
			parseObject(is, binaryDataObjectLayer.priority);
		}

		// Layer properties come after the objects in the stream and are read into a parser field,
		// not into the layer instance.
		parseProperties(is, mObjectLayerProperties);

	}

	private void parseObject(InputStream is, int basePriority)
			throws IOException {

		BinaryDataObject obj = BinaryDataObject.getInstance();

		obj.reset();

		obj.objectType = ByteUtils.readInt(is);
		obj.x = ByteUtils.readInt(is);
		obj.y = ByteUtils.readInt(is);

		parseProperties(is, obj.properties);

		// Every object in a layer gets that layer's scaled priority as its base.
		obj.basePriority = basePriority;

		listener.onObjectLoaded(obj);

	}

	private static void parseProperties(InputStream is,
			HashMap<Integer, Integer> properties) throws IOException {

		// Reads n key/value int pairs; an n of zero or less reads nothing, and a repeated key
		// keeps its last value.
		int n = ByteUtils.readInt(is);

		if (n > 0) {
			for (int i = 0; i < n; i++) {
				int key = ByteUtils.readInt(is);
				int value = ByteUtils.readInt(is);
				properties.put(key, value);
			}
		}
	}

}
