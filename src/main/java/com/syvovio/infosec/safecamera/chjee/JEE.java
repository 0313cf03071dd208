/*
 * Hides one file inside a copy of a JPEG and gets it back. embedWatermark reads both inputs whole,
 * seals the file's name and bytes under a fresh random IV, and writes carrier, IV, cipher text and
 * a 12-byte trailer; b finds the trailer at the end, checks the magic and the length, opens the
 * cipher text and writes the file out. Both derive their AES key through cipher from the SHA-256
 * of the seed, so the same seed must be given to both. read turns every failure into null, which
 * both callers report as -1.
 */
package com.syvovio.infosec.safecamera.chjee;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Secret files. A secret file is the carrier JPEG, byte for byte, followed by the hidden file and
 * its name, enciphered with AES-GCM under a key made from the user's key seed. JPEG decoders stop
 * at the carrier's end, so the file still shows the carrier picture.
 *
 * Layout after the carrier: iv (12) | cipher text of [name (as DataOutput.writeUTF) | file] | length of
 * iv and cipher text (8) | "JEE1".
 *
 * Results: 0 on success; -1 a missing or unreadable input, -2 no seed, -3 an I/O or cipher
 * failure, -4 no hidden file, -5 a seed that does not open it. No output is left on failure.
 */
public class JEE {

	/**
	 * b compares the file's last four bytes with these; any other ending counts as nothing hidden.
	 */
	private static final byte[] MAGIC = "JEE1".getBytes(StandardCharsets.US_ASCII);
	private static final int IV_LENGTH = 12;
	/**
	 * An 8-byte big-endian length, as ByteBuffer writes it, followed by the four magic bytes.
	 */
	private static final int TRAILER_LENGTH = 8 + 4;

	/** Writes outPath: the carrier picture holding sourceFile under its name, enciphered with seed. */
	public static int embedWatermark(String carrierJpg, String sourceFile, String seed, String outPath) {
		if (seed == null) {
			return -2;
		}
		byte[] carrier = read(carrierJpg);
		byte[] source = read(sourceFile);
		if (carrier == null || source == null) {
			return -1;
		}
		try {
			// The extra 256 bytes leave room for the name's two-byte length prefix and its encoded
			// bytes; the stream grows if more is needed.
			ByteArrayOutputStream plain = new ByteArrayOutputStream(source.length + 256);
			DataOutputStream out = new DataOutputStream(plain);
			out.writeUTF(new File(sourceFile).getName());
			out.write(source);
			byte[] iv = new byte[IV_LENGTH];
			// A new IV every call: embeds under the same seed share one key, and GCM must not see
			// one IV twice under a key.
			new SecureRandom().nextBytes(iv);
			byte[] sealed = cipher(Cipher.ENCRYPT_MODE, seed, iv).doFinal(plain.toByteArray());

			ByteBuffer trailer = ByteBuffer.allocate(TRAILER_LENGTH);
			// The length counts the IV and the cipher text, GCM's 16-byte tag included; a 100-byte
			// name-and-file payload seals to 116 bytes, so 12 + 116 = 128 is written.
			trailer.putLong(IV_LENGTH + sealed.length).put(MAGIC);
			FileOutputStream fos = new FileOutputStream(outPath);
			try {
				fos.write(carrier);
				fos.write(iv);
				fos.write(sealed);
				fos.write(trailer.array());
			} finally {
				fos.close();
			}
			return 0;
		} catch (IOException | GeneralSecurityException e) {
			// A cipher or write failure removes whatever part of the output was already written.
			new File(outPath).delete();
			return -3;
		}
	}

	/** Writes the file hidden in embeddedJpg into outDir under its original name. */
	public static int b(String embeddedJpg, String seed, String outDir) {
		if (seed == null) {
			return -2;
		}
		byte[] data = read(embeddedJpg);
		if (data == null) {
			return -1;
		}
		// A file shorter than the trailer cannot hold one and is reported as -4 before any slice
		// is taken.
		if (data.length < TRAILER_LENGTH
				|| !Arrays.equals(MAGIC, Arrays.copyOfRange(data, data.length - 4, data.length))) {
			return -4;
		}
		long length = ByteBuffer.wrap(data, data.length - TRAILER_LENGTH, 8).getLong();
		int end = data.length - TRAILER_LENGTH;
		// The length must be more than the IV and fit between the carrier and the trailer; a
		// 1000-byte file gives end 988, so a length of 128 puts the IV at 860 to 872 and the
		// cipher text at 872 to 988. Since length is at most end, the int cast below cannot
		// overflow.
		if (length <= IV_LENGTH || length > end) {
			return -4;
		}
		int start = end - (int) length;
		byte[] plain;
		try {
			plain = cipher(Cipher.DECRYPT_MODE, seed, Arrays.copyOfRange(data, start, start + IV_LENGTH))
					.doFinal(data, start + IV_LENGTH, end - start - IV_LENGTH);
		} catch (GeneralSecurityException e) {
			// A wrong seed fails GCM's tag check and lands here; altered cipher text gives the
			// same -5.
			return -5;
		}
		File target = null;
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(plain));
			// Only the last component of the stored name is kept, so the file is written directly
			// in outDir, replacing any file of that name.
			target = new File(outDir, new File(in.readUTF()).getName());
			FileOutputStream fos = new FileOutputStream(target);
			try {
				// After readUTF the unread bytes are exactly the hidden file, and available() on a
				// ByteArrayInputStream is that count, so the write starts at plain.length minus
				// it.
				fos.write(plain, plain.length - in.available(), in.available());
			} finally {
				fos.close();
			}
			return 0;
		} catch (IOException e) {
			if (target != null) {
				target.delete();
			}
			return -3;
		}
	}

	private static Cipher cipher(int mode, String seed, byte[] iv) throws GeneralSecurityException {
		// The seed's UTF-8 bytes hash to 32 bytes, so the key is AES-256.
		byte[] key = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		// 128 is the authentication tag length in bits, the 16 bytes added to each cipher text.
		cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
		return cipher;
	}

	private static byte[] read(String path) {
		if (path == null) {
			return null;
		}
		try {
			// The whole file is read into memory; embedding holds the carrier, the source and the
			// sealed copy at once.
			return Files.readAllBytes(new File(path).toPath());
		} catch (IOException e) {
			return null;
		}
	}
}
