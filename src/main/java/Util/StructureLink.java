/*
 * Serves as a shared hub that hands out the main GL window's scene, shader, texture, profile and
 * lock objects, and keeps track of open dialogs and one editor per primitive. Most getters first
 * call init, which on its first call copies those objects from the window and the scene. The first
 * instance constructed becomes the static default unless setAsDefault later picks another.
 * changeScene swaps the scene under the scene lock and points the window and shader node to the
 * new scene.
 */
package Util;

import DataStorage.Scene;

import Primitives.Primitive;

import Shaders.ShaderControll;
import Shaders.ShaderPrograms.ShaderControllNode;

import EvraNia.GLWindowInterface;

import Textures.TexturesControll;

import View.PrimitiveEditors.PrimitiveEditor;
import View.Shaders.DefaultVAOParameters;
import View.Utils.Updater;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import javax.media.opengl.GL4;
import javax.media.opengl.GLProfile;
import javax.swing.JDialog;
import javax.swing.JFrame;

public class StructureLink {

	List<JDialog> registerOfDialogs = new LinkedList<>();

	int pCLocY;

	public int getpCLocY() {
		return pCLocY;
	}

	public void setpCLocY(int y) {
		this.pCLocY = y;
	}

	/**
	 * Maps each primitive to its single open editor, kept in insertion order.
	 */
	Map<Primitive, PrimitiveEditor> editors = new LinkedHashMap<>();

	static StructureLink defaultStructureLink;

	ReentrantLock sceneLock;

	Primitive selectedItem;

	GL4 gl;
	GLWindowInterface mainGLForm;

	TexturesControll texturesControll;

	ShaderControllNode shaderControllNode;
	Scene scene;

	public void unregisterPrimitiveEditor(Primitive p) {
		if (editors.containsKey(p)) {
			editors.remove(p);
		}
	}

	public void openPrimitiveEditor(JFrame ramec, StructureLink structureLink, Primitive p) {
		PrimitiveEditor pe = new PrimitiveEditor(ramec, false, p, structureLink);
		pe.setVisible(true);
		// The new editor is shown before any earlier editor for the same primitive is closed and
		// replaced in the map.
		if (editors.containsKey(p))
			editors.get(p).closeOudside();
		editors.put(p, pe);
	}

	public void registerDialog(JDialog d) {
		registerOfDialogs.add(d);
	}

	public void unregisterDialog(JDialog d) {
		registerOfDialogs.remove(d);
	}

	public void removeDialogs() {
		for (JDialog jDialog : registerOfDialogs) {
			jDialog.dispose();
		}
		registerOfDialogs.clear();
		// The editor map is emptied without calling closeOudside on its entries.
		editors.clear();
	}

	public static StructureLink getDefaultStructureLink() {
		return defaultStructureLink;
	}

	DefaultVAOParameters defaultVAOParameters = new DefaultVAOParameters();
	Updater updater;

	ShaderControll shaderControll;

	GLProfile glProfile;

	boolean inicialized = false;

	public GLProfile getGLProfile() {
		init();
		return glProfile;
	}

	public ReentrantLock getSceneLock() {
		return sceneLock;
	}

	public Primitive getSelectedItem() {
		return selectedItem;
	}

	public void setSelectedItem(Primitive selectedItem) {
		this.selectedItem = selectedItem;
		updater.notifyOutliner();
	}

	public void changeScene(Scene scene) {
		init();
		// The old scene is readied for destroy, and the window and shader node are repointed, all
		// while the lock is held, so other holders of the same lock see the change as one step.
		sceneLock.lock();
		this.scene.getReadySceneForDestroy();
		this.scene = scene;
		mainGLForm.setScene(scene);
		shaderControllNode.setNewScene(scene);
		sceneLock.unlock();
	}

	public void setAsDefault() {
		defaultStructureLink = this;

	}

	public Updater getUpdater() {
		return updater;
	}

	public DefaultVAOParameters getDefaultVAOParameters() {
		return defaultVAOParameters;
	}

	public GL4 getGL() {
		init();
		return gl;
	}

	public Scene getScene() {
		init();
		return scene;
	}

	public void setScene(Scene scene) {
		this.scene = scene;
	}

	public GLWindowInterface getMainGLForm() {
		init();
		return mainGLForm;
	}

	public void setMainGLForm(GLWindowInterface mainGLForm) {
		this.mainGLForm = mainGLForm;
	}

	public TexturesControll getTexturesControll() {
		init();
		return texturesControll;
	}

	public void setTexturesControll(TexturesControll texturesControll) {
		this.texturesControll = texturesControll;
	}

	public ShaderControllNode getShaderControllNode() {
		init();
		return shaderControllNode;
	}

	public void setShaderControllNode(ShaderControllNode shaderControllNode) {
		this.shaderControllNode = shaderControllNode;
	}

	public ShaderControll getShaderControll() {
		init();
		return shaderControll;
	}

	public void setShaderControll(ShaderControll shaderControll) {
		this.shaderControll = shaderControll;
	}

	/**
	 * Inicuje ak nebola inicializovaná
	 */
	public void init() {
		// Runs once, because the flag is set before the window is queried. Any value given to a
		// setter before the first init is overwritten here.
		if (inicialized) {
			return;
		}
		inicialized = true;

		scene = mainGLForm.getScene();
		shaderControllNode = mainGLForm.getShaderControllNode();
		texturesControll = mainGLForm.getTexturesControll();
		shaderControll = mainGLForm.getShaderControll();
		glProfile = mainGLForm.getGLProfile();
		sceneLock = mainGLForm.getSceneLock();
		// The GL object comes from the scene, so the window must already hold a scene when init
		// first runs.
		gl = scene.getGl();
	}

	public StructureLink(GLWindowInterface mainGLForm, Updater updater) {
		this.mainGLForm = mainGLForm;
		this.updater = updater;
		// Only the first instance becomes default here; setAsDefault replaces it unconditionally.
		if (defaultStructureLink == null)
			defaultStructureLink = this;
	}

}
