/*
 * Writes JSON text to a file, named by the caller, inside the directory given to the constructor.
 * The array and object overloads turn their argument into text with toString and pass it to the
 * String overload.
 */
package com.meltevel.utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONFileWriter {

	private String path;
	
	public JSONFileWriter(String path){
		this.path = path;
	}
	
	public void write(String fileName, JSONArray jsonArray){
		write(fileName,jsonArray.toString());
	}
	
	public void write(String fileName, JSONObject jsonObject){
		write(fileName,jsonObject.toString());
	}
	
	public void write(String fileName, String jsonString){
		try {
			File file = new File(path, fileName);
			// FileWriter without append replaces any existing file's contents. An IOException is
			// printed and not passed to the caller.
			FileWriter filewriter = new FileWriter(file);
			BufferedWriter out = new BufferedWriter(filewriter);
			out.write(jsonString);
		    out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
