package com.jallelix.games.common;

public class FlagStore {

	public int flagStore = 0;

	public FlagStore() {
		// empty
	}
        

	/**
	 * Inicializa un FlagStore a partir de un array de bytes. El array debe
	 * estar en la representacin de in Little Endian. Se perder la informacin de
	 * los bits mayores que el 31.
	 * 
	 * @param flagsArray
	 */
	public FlagStore(byte[] flagsArray) {
		// Needs at least 4 bytes when not null, or an ArrayIndexOutOfBoundsException is thrown;
		// extra bytes are ignored.
		if (flagsArray != null) {
			int offset = 0;
			// Masking with 0xff stops sign extension; the shifted bytes do not overlap, so += acts
			// like OR.
			flagStore += (flagsArray[offset++] & 0xff);
			flagStore += ((flagsArray[offset++] & 0xff) << 8);
			flagStore += ((flagsArray[offset++] & 0xff) << 16);
			flagStore += ((flagsArray[offset++] & 0xff) << 24);
		}
	}

	public final void add(int aFlag) {
		// Clearing before OR has no effect; this simply sets every bit of aFlag.
		flagStore = (flagStore & (~aFlag)) | aFlag;
	}

	/**
	 * Elimina el bit especificado.
	 * 
	 * @param aFlag
	 *            el bit a eliminar, debe tener un 1 en la posicin del bit a
	 *            eliminar y 0 en el resto.
	 */
	public final void remove(int aFlag) {
		flagStore = flagStore & (~aFlag);
	}

	/**
	 * Comprueba si alguno de los bits del flag pasado como parmetro est a 1
	 * en el flagStore.
	 * 
	 * @param aFlag
	 *            el bit con el que comparar
	 * @return true si el bit indicado por aFlag es 1 en este y en aFlag
	 */
	public final boolean isMember(int aFlag) {
		// True if any bit of aFlag is set; to test all bits, compare getFlag(aFlag) with aFlag.
		return (flagStore & aFlag) != 0;
	}

	/**
	 * Obtiene los bits del flag especificado que estn activos en el
	 * flagStore.
	 * 
	 * @param aFlag
	 *            el bit con el que comparar
	 * @return el nmero que representa el estado del flag aFlag, 0 si no es
	 *         miembro.
	 */
	public final int getFlag(int aFlag) {
		return flagStore & aFlag;
	}

	/**
	 * Deja todos los flags a 0.
	 */
	public final void clear() {
		flagStore = 0;
	}

	/**
	 * Comprueba si todos los bits estn a 0.
	 * 
	 * @return true si en todos los bits hay un 0.
	 */
	public final boolean isEmpty() {
		return (flagStore == 0);
	}

	/**
	 * Obtiene un array de 4 bytes con la representacin del flagStore. El array
	 * estar en Little Endian.
	 * 
	 * @return el array de bytes que contiene la informacin del flagStore
	 */
	public final byte[] toByteArray() {
		byte[] b = new byte[4];
		for (int i = 0; i < b.length; ++i) {
			int offset = i * 8;
			// Byte 0 holds the low 8 bits, so 0x01020304 becomes {4,3,2,1}, the format the byte[]
			// constructor reads back.
			b[i] = (byte) ((flagStore >> offset) & 0xFF);
		}
		return b;
	}

}
