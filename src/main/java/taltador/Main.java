/*
 * Polls a web page forever and, for each response line containing "on", plays holanino.mp3, logs
 * the line and a running count, then pauses ten seconds.
 */
package taltador;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javazoom.jl.player.Player;

public class Main {

    static FileInputStream fis;

    public static void main(String[] args) {
        // Declared outside both loops, so the count survives errors.
        int i =0;
        // keep polling even after an error
        while(true){
        try {
            while(true){
                // Set with -Durl=..., else the default address is polled.
                URL page = new URL(System.getProperty("url", "http://192.168.68.130"));

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(page.openStream()));
                try (in) {

                String inputLine;
                while ((inputLine = in.readLine()) != null) {
                    // Substring test, so lines like "none" also match.
                    if(inputLine.contains("on")){
                        // A fresh stream and Player are built for every play, since play() consumes the stream
                        // and a Player cannot replay it.
                        fis = new FileInputStream("holanino.mp3");
                        Player playMP3 = new Player(fis);
                        // Blocks until the file ends.
                        playMP3.play();
                        System.out.println(inputLine);
                        System.out.println(playMP3.isComplete());
                        i++;
                        System.out.println("counter: "+ i);
                    // Runs per matching line, so three matches take thirty seconds.
                    Thread.sleep(10000);

                    }
                }
                }
            }

        }catch (Exception e){
            // The outer loop then reopens the page.
            e.printStackTrace();
        }
        }

    }


}
