// Stand-in for the outside library com.boontaran: a small working replacement written from its callers.
package com.boontaran.games.tiled;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** An actor that draws one tile layer of a map through the camera. */
public class TileLayer extends Actor {
	private OrthographicCamera camera;
	private MapLayer layer;
	private OrthogonalTiledMapRenderer renderer;
	private int[] layers;

	public TileLayer(OrthographicCamera camera, TiledMap map, int layerIndex, Batch batch) {
		this.camera = camera;
		layer = map.getLayers().get(layerIndex);
		layers = new int[] {layerIndex};
		if (layer instanceof TiledMapTileLayer) renderer = new OrthogonalTiledMapRenderer(map, batch);
	}

	/** The objects of an object layer; null for a tile layer. */
	public MapObjects getObjects() {
		return layer instanceof TiledMapTileLayer ? null : layer.getObjects();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.end();
		batch.setColor(1, 1, 1, parentAlpha * getColor().a);
		renderer.setView(camera);
		renderer.render(layers);
		batch.begin();
	}
}
