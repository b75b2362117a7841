// assets/MapController.js on a stand-in map that records what it is asked.
const test = require('node:test');
const assert = require('node:assert');
const fs = require('node:fs');
const vm = require('node:vm');

const source = fs.readFileSync(`${__dirname}/../../../assets/MapController.js`, 'utf8');

function page(features = []) {
    const calls = [], posts = [], on = {}, layers = {}, sources = {}, images = {};
    const record = (name, then) => (...args) => { calls.push([name, ...args]); return then && then(...args); };
    const map = {
        on: (type, listener) => { on[type] = listener; },
        isStyleLoaded: () => false,
        getCenter: () => ({lng: 37, lat: 60}),
        getZoom: () => 3,
        getBearing: () => 90,
        getBounds: () => ({getSouthWest: () => ({lng: 36, lat: 59}), getNorthEast: () => ({lng: 38, lat: 61})}),
        unproject: (p) => ({lng: p[0] * 10, lat: p[1] * 10}),
        queryRenderedFeatures: () => features,
        getLayer: (id) => layers[id],
        getSource: (id) => sources[id],
        hasImage: (id) => !!images[id],
        addLayer: record('addLayer', (layer) => { layers[layer.id] = layer; }),
        removeLayer: record('removeLayer', (id) => { delete layers[id]; }),
        addSource: record('addSource', (id) => { sources[id] = {setData: record('setData')}; }),
        removeSource: record('removeSource', (id) => { delete sources[id]; }),
        addImage: record('addImage', (id) => { images[id] = true; }),
        removeImage: record('removeImage', (id) => { delete images[id]; }),
        loadImage: record('loadImage', () => Promise.resolve({data: {width: 96}})),
    };
    for (const name of ['setPaintProperty', 'setLayoutProperty', 'jumpTo', 'easeTo', 'zoomTo']) map[name] = record(name);
    class Popup {
        setLngLat(at) { calls.push(['popup', at]); return this; }
        setHTML(html) { calls.push(['html', html]); return this; }
        addTo() { return this; }
    }
    const context = {map, maplibregl: {Popup}, atob, TextDecoder, MapsMessageHandler: {postMessage: (m) => posts.push(JSON.parse(m))}};
    vm.runInNewContext(source, context);
    return {controller: context.controller, calls, posts, on};
}

const plain = (value) => JSON.parse(JSON.stringify(value));

test('map events are posted as JsonEvent', () => {
    const marker = page([{properties: {markerId: 'm1'}}]);
    const cluster = page([{properties: {cluster: true}, geometry: {coordinates: [5, 6]}}]);
    const map = page();
    map.on.load();
    map.on.zoomend({originalEvent: {}});
    map.on.click({point: {x: 1, y: 2}, lngLat: {lng: 3, lat: 4}, originalEvent: {}});
    map.controller.longTap([1, 2]);
    marker.on.click({point: {x: 1, y: 2}, lngLat: {lng: 3, lat: 4}});
    cluster.on.click({point: {x: 1, y: 2}, lngLat: {lng: 3, lat: 4}});
    const [, zoom, touch, longPress] = map.posts;
    assert.deepStrictEqual(map.posts.map((e) => e.type), ['load', 'zoomEnd', 'touch', 'longPress']);
    assert.deepStrictEqual(zoom.bounds, {_sw: {lat: 59, lng: 36}, _ne: {lat: 61, lng: 38}});
    assert.deepStrictEqual([zoom.userInitiated, zoom.zoom, zoom.bearing, zoom.center], [true, 3, 90, {lat: 60, lng: 37}]);
    assert.ok(Math.abs(zoom.scale - 4891.97) < 0.01);
    assert.deepStrictEqual([touch.coords, touch.uiCoords], [{lat: 4, lng: 3}, [1, 2]]);
    assert.deepStrictEqual([longPress.coords, longPress.uiCoords, longPress.userInitiated], [{lat: 20, lng: 10}, [1, 2], true]);
    assert.deepStrictEqual([marker.posts[0].type, marker.posts[0].markerId], ['clickOnMarker', 'm1']);
    assert.deepStrictEqual([cluster.posts[0].type, cluster.posts[0].coords], ['clickOnCluster', {lat: 6, lng: 5}]);
});

test('each controller function asks the map for what the app means', async () => {
    const {controller, calls} = page();
    controller.addLayer('l', 's', 'fill', '{"fill-color":"#FF0000"}');
    controller.removeLayer('l');
    controller.removeLayer('l');
    controller.addSource(Buffer.from('{"name":"ё"}').toString('base64'), 'r', false);
    controller.removeSource('r');
    controller.moveCamera([37, 55]);
    controller.zoomTo(7);
    controller.setupCurrentLocationMarker('#111111');
    controller.setCurrentLocation([37, 55], 12, 5, null);
    controller.setCurrentLocationHidden(true);
    controller.setDriveMode(true);
    await controller.addMarker('{"id":"m1","image":"https://mapssdk/marker?id=1","coords":["37.0","55.0"],' +
        '"width":48,"height":48,"offsetX":0,"offsetY":-24}');
    controller.showPopup('m1', '<b>x</b>');
    controller.clearMarkers();
    assert.deepStrictEqual(plain(calls), [
        ['addLayer', {id: 'l', type: 'fill', source: 's', paint: {'fill-color': '#FF0000'}}],
        ['removeLayer', 'l'],
        ['addSource', 'r', {type: 'geojson', data: {name: 'ё'}, cluster: false}],
        ['removeSource', 'r'],
        ['jumpTo', {center: [37, 55]}],
        ['zoomTo', 7],
        ['addSource', 'current-location', {type: 'geojson', data: {type: 'Feature', properties: {accuracy: 5},
            geometry: {type: 'Point', coordinates: [37, 55]}}}],
        ['addLayer', {id: 'current-location', type: 'circle', source: 'current-location',
            paint: {'circle-radius': 8, 'circle-stroke-width': 2, 'circle-stroke-color': '#FFFFFF'}}],
        ['setLayoutProperty', 'current-location', 'visibility', 'visible'],
        ['setPaintProperty', 'current-location', 'circle-color', '#111111'],
        ['jumpTo', {center: [37, 55], zoom: 12}],
        ['setLayoutProperty', 'current-location', 'visibility', 'none'],
        ['setPaintProperty', 'current-location', 'circle-color', '#111111'],
        ['easeTo', {pitch: 60, center: [37, 55]}],
        ['loadImage', 'https://mapssdk/marker?id=1'],
        ['addImage', 'marker-m1', {width: 96}, {pixelRatio: 2}],
        ['addSource', 'marker-m1', {type: 'geojson', data: {type: 'Feature', properties: {markerId: 'm1'},
            geometry: {type: 'Point', coordinates: [37, 55]}}}],
        ['addLayer', {id: 'marker-m1', type: 'symbol', source: 'marker-m1',
            layout: {'icon-image': 'marker-m1', 'icon-offset': [0, -24], 'icon-allow-overlap': true}}],
        ['popup', [37, 55]],
        ['html', '<b>x</b>'],
        ['removeLayer', 'marker-m1'],
        ['removeSource', 'marker-m1'],
        ['removeImage', 'marker-m1'],
    ]);
});

test('addCircleSource adds and returns the circle, radius in kilometres', () => {
    const {controller, calls} = page();
    const circle = controller.addCircleSource([37, 55], 5, 100, 'c');
    const ring = circle.geometry.coordinates[0];
    assert.deepStrictEqual(plain(calls), [['addSource', 'c', {type: 'geojson', data: plain(circle)}]]);
    assert.strictEqual(ring.length, 101);
    assert.deepStrictEqual(ring[0], ring[100]);
    const rad = Math.PI / 180;
    for (const [lng, lat] of ring) {
        const h = Math.sin((lat - 55) * rad / 2) ** 2 + Math.cos(55 * rad) * Math.cos(lat * rad) * Math.sin((lng - 37) * rad / 2) ** 2;
        assert.ok(Math.abs(2 * 6371.0088 * Math.asin(Math.sqrt(h)) - 5) < 0.02);
    }
});
