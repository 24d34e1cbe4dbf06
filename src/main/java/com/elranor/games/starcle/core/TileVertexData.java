/*
 * Builds a single vertex buffer once, at construction, holding four meshes back to back: the top
 * side, the bottom side, a ray and a four-vertex glow quad. Every vertex is eight floats written
 * by the two addTileVertex overloads, and the copy helpers repeat vertices at the seams between
 * runs. vertexPositions records each mesh's start vertex and vertex count, and the finished float
 * array is wrapped in a VertexArray. Ring resolution follows STSystem.performanceTestResultClamp.
 * The glow reads a frame from GameData, so GameData has to be loaded before an instance is made.
 */
package com.elranor.games.starcle.core;

import com.evvitro.games.engine.core.M;
import com.evvitro.games.engine.core.STSystem;
import com.evvitro.games.lib.interop.CGPoint;
import com.evvitro.games.lib.interop.CGRect;
import com.evvitro.games.lib.interop.PointeredFloatArray;
import com.evvitro.games.lib.texture.VertexArray;

import java.lang.reflect.Array;

public class TileVertexData {
	public VertexArray vertexArray;
	/**
	 * Start and count pairs in vertices: indices 0 and 1 cover the top, 2 and 3 the bottom, 4 and
	 * 5 the ray, and 6 and 7 the glow quad.
	 */
	int[] vertexPositions = new int[8];
	
	public TileVertexData() {
		initTileVertexData();
	}
	
	/**
	 * Each vertex is 8 floats (position, normal, uv), so vertex index = pointer / 8. In this flat
	 * form, normalZ becomes normal.z and uv maps x,y into textureRect.
	 */
	public void addTileVertex(PointeredFloatArray vertexBuffer,float x,float y,float z,float normalZ,CGRect textureRect) {
		vertexBuffer.putValue(x); //position.x
		vertexBuffer.putValue(y); //position.y
		vertexBuffer.putValue(z); //position.z
		
		vertexBuffer.putValue(0); //normal.x
		vertexBuffer.putValue(0); //normal.y
		vertexBuffer.putValue(normalZ); //normal.z
		
		vertexBuffer.putValue(textureRect.origin.x+x*textureRect.size.width); //texture[0].u
		vertexBuffer.putValue(textureRect.origin.y+y*textureRect.size.height); //texture[0].v
	}
	
	/**
	 * Places a point at radius and angle around (centerX, centerY). The normal leans tiltAngle
	 * away from +z, turned by tiltTurn*side. With tiltAngle 0 it is (0,0,1).
	 */
	public void addTileVertex(PointeredFloatArray vertexBuffer,float centerX,float centerY,float z,float radius,float angle,float tiltTurn,float side,float tiltAngle,CGPoint textureOffset) {
		// Unlike the flat overload, u and v here are the position plus the offset, with no scaling
		// by a rectangle.
		float x = centerX+radius*M.cosf(angle);
		float y = centerY-radius*M.sinf(angle);
		vertexBuffer.putValue(x); //position.x
		vertexBuffer.putValue(y); //position.y
		vertexBuffer.putValue(z); //position.z
		
		// The horizontal part of the normal points along (cos a, -sin a), the same radial
		// direction the position uses. With tiltTurn 0 and side 1 it leans outward; side -1 flips
		// it inward.
		float a = angle+tiltTurn*side;
		vertexBuffer.putValue(side*M.cosf(a)*M.sinf(tiltAngle)); //normal.x
		vertexBuffer.putValue(-side*M.sinf(a)*M.sinf(tiltAngle)); //normal.y
		vertexBuffer.putValue(M.cosf(tiltAngle)); //normal.z
		
		vertexBuffer.putValue(textureOffset.x+x); //texture[0].u
		vertexBuffer.putValue(textureOffset.y+y); //texture[0].v
	}
	
	public void copyForwardLastTileVertex(PointeredFloatArray vertexBuffer) {
		// Reads the eight floats just behind the write position and writes them at the write
		// position, then advances one vertex, so the last vertex appears twice in a row.
		for (int i = 0;i < 8;i ++) {
			vertexBuffer.setValue(vertexBuffer.getValue(i-8),i);
		}
		vertexBuffer.shiftPointer(8f);
	}
	
	public void copyBackwardLastTileVertex(PointeredFloatArray vertexBuffer) {
		// Copies the vertex just written into the slot two vertices back, leaving the pointer
		// where it is. Callers first reserve that slot with shiftPointer(8).
		for (int i = 0;i < 8;i ++) {
			vertexBuffer.setValue(vertexBuffer.getValue(i-8),i-16);
		}
	}
	
	public void initTileVertexData() {
		int defaultStepsPerFullAngle = 6;
		// The division by 2 followed by multiplication by 2 rounds the scaled count down to an
		// even number before adding 6. For example, a clamp of 1 gives 6 + 6 = 12 steps, and a
		// clamp of 0.5 gives 3, rounded to 2, for 8 steps.
		int numberOfSteps = (int)(STSystem.performanceTestResultClamp*(float)(defaultStepsPerFullAngle)) / 2 * 2 + defaultStepsPerFullAngle;
		
		float[] radii = new float[]{0.995f,0.97f,1.005f,1.03f};
		// Arc angles for each of the four rings at each of the numberOfSteps + 1 steps.
		float[][] angles = (float[][])Array.newInstance(float.class,new int[]{4,numberOfSteps+1});
		float[][] shoulderTiltAngles = (float[][])Array.newInstance(float.class,new int[]{2,numberOfSteps+1});
		float fullAngles[] = new float[4];
		// The inner rings are raised by the gap between paired radii, so each inner ring sits
		// above its outer partner.
		float zOffsets[] = new float[]{0,radii[0]-radii[1],0,radii[3]-radii[2]};
		float shoulderAngles[] = new float[]{0.8726647f,0.69813174f};
		CGRect textureRect = new CGRect(0,0,1,1);
		// The top takes 6n+8 vertices, the bottom 12n+14, the ray 14n+12 and the glow 4, for
		// 32n+38 in total at eight floats each. With n = 12 that is 422 vertices, or 3376 floats.
		// The array has a fixed size, so adding or removing any write below means changing this
		// formula.
		int vertexArraySize = ((numberOfSteps * 32 + 38) * 8);
		float vertexBufferData[] = new float[vertexArraySize];
		PointeredFloatArray vertexBuffer = new PointeredFloatArray(vertexBufferData);
		for (int j = 0;j < 2;j ++) {
			int z = j + 0;
			fullAngles[z] = M.acosf(Core.SQRT3_2/radii[z]) * 2.0f;
			z = j + 2;
			// acosf(1/r) stays in range here because radii 2 and 3 are both at least 1.
			fullAngles[z] = 1.0471976f - M.acosf(1.0f/radii[z]) * 2.0f;
		}
		fullAngles[0] -= 0.017453292f;
		fullAngles[2] -= 0.10471976f;
		// Steps 0 and n land exactly on plus and minus half the span. The interior steps 1 to n-1
		// spread linearly from -0.5 to 0.5 of a span that is slightly shortened, with odd steps
		// shortened by a third as much as even steps. With n = 12, step 1 gives y = -0.5 and step
		// 11 gives y = 0.5. The shoulder tilt is non-zero only at the two end steps.
		for (int i = 0;i <= numberOfSteps;i ++) {
			int z;
			float t = 0;
			for (int j = 0;j < 4;j ++) {
				z = j + 0;
				if (i == 0) {
					t = fullAngles[z]*-0.5f;
				} else if (i == numberOfSteps) {
					t = fullAngles[z]*0.5f;
				} else {
					float y = (i-1)/((float)(numberOfSteps - 2)) - 0.5f;
					t = y * (fullAngles[z] - 0.05235988f/(float)((i % 2 == 0) ? 1 : 3));
				}
				angles[j][i] = t;
			}
			if (i == 0) {
				t = -0.69813174f;
			} else if (i == numberOfSteps) {
				t = 0.69813174f;
			} else {
				t = 0;
			}
			shoulderTiltAngles[0][i] = t;
			if (i == 0) {
				t = -1.0471976f;
			} else if (i == numberOfSteps) {
				t = 1.0471976f;
			} else {
				t = 0;
			}
			shoulderTiltAngles[1][i] = t;
		}
		float h = Core.SQRT3_2;
		textureRect.origin = CGPoint.CGPointMake(0,0.5f);
		vertexPositions[0] = 0;
		for (int i = 0;i <= numberOfSteps;i ++) {
			// Each step writes an outer vertex followed by an inner one, so the rows interleave.
			addTileVertex(vertexBuffer,0.5f,h,zOffsets[0],radii[0],M.PI05 + angles[0][i],shoulderTiltAngles[0][i],1,shoulderAngles[0],textureRect.origin);
			addTileVertex(vertexBuffer,0.5f,h,zOffsets[1],radii[1],M.PI05 + angles[1][i],shoulderTiltAngles[1][i],1,shoulderAngles[1],textureRect.origin);
		}
		for (int i = 0;i <= numberOfSteps;i ++) {
			addTileVertex(vertexBuffer,0.5f,-h,zOffsets[0],radii[0],4.712389f + angles[0][i],shoulderTiltAngles[0][i],1,shoulderAngles[0],textureRect.origin);
			addTileVertex(vertexBuffer,0.5f,-h,zOffsets[1],radii[1],4.712389f + angles[1][i],shoulderTiltAngles[1][i],1,shoulderAngles[1],textureRect.origin);
		}
		// Repeats the first pair of the upper arc so the ring closes back where it began.
		addTileVertex(vertexBuffer,0.5f,h,zOffsets[0],radii[0],M.PI05 + angles[0][0],shoulderTiltAngles[0][0],1,shoulderAngles[0],textureRect.origin);
		addTileVertex(vertexBuffer,0.5f,h,zOffsets[1],radii[1],M.PI05 + angles[1][0],shoulderTiltAngles[1][0],1,shoulderAngles[1],textureRect.origin);
		// Seam into the flat fill: the last vertex is doubled, one slot is reserved, a flat vertex
		// is written and then copied into the reserved slot. The seam therefore holds two copies
		// of each side.
		copyForwardLastTileVertex(vertexBuffer);
		vertexBuffer.shiftPointer(8);
		addTileVertex(vertexBuffer,0.5f,h,zOffsets[1],radii[1],M.PI05 + angles[1][0],0,0,0,textureRect.origin);
		copyBackwardLastTileVertex(vertexBuffer);
		// The flat fill alternates between the upper arc and the lower arc, with the lower angle
		// negated so matching steps face each other.
		for (int i = 1;i < numberOfSteps;i ++) {
			addTileVertex(vertexBuffer,0.5f,h,zOffsets[1],radii[1],M.PI05 + angles[1][i],0,0,0,textureRect.origin);
			addTileVertex(vertexBuffer,0.5f,-h,zOffsets[1],radii[1],4.712389f - angles[1][i],0,0,0,textureRect.origin);
		}
		addTileVertex(vertexBuffer,0.5f,h,zOffsets[1],radii[1],M.PI05 + angles[1][numberOfSteps],0,0,0,textureRect.origin);
		// The top starts at vertex 0, so the pointer divided by 8 is its vertex count.
		vertexPositions[1] = vertexBuffer.pointer / 8;
		vertexPositions[2] = vertexPositions[0]+vertexPositions[1];
		//Bottomside.
		textureRect.origin = CGPoint.CGPointMake(0,0.21132487f);
		for (int i = 0;i <= numberOfSteps;i ++) {
			addTileVertex(vertexBuffer,0.5f,-h,zOffsets[2],radii[2],4.712389f + angles[2][i],shoulderTiltAngles[0][i],-1,shoulderAngles[0],textureRect.origin);
			addTileVertex(vertexBuffer,0.5f,-h,zOffsets[3],radii[3],4.712389f + angles[3][i],shoulderTiltAngles[1][i],-1,shoulderAngles[1],textureRect.origin);
		}
		for (int i = 0;i <= numberOfSteps;i ++) {
			addTileVertex(vertexBuffer,1.5f,h,zOffsets[2],radii[2],2.617994f + angles[2][i],shoulderTiltAngles[0][i],-1,shoulderAngles[0],textureRect.origin);
			addTileVertex(vertexBuffer,1.5f,h,zOffsets[3],radii[3],2.617994f + angles[3][i],shoulderTiltAngles[1][i],-1,shoulderAngles[1],textureRect.origin);
		}
		for (int i = 0;i <= numberOfSteps;i ++) {
			addTileVertex(vertexBuffer,-0.5f,h,zOffsets[2],radii[2],0.5235988f + angles[2][i],shoulderTiltAngles[0][i],-1,shoulderAngles[0],textureRect.origin);
			addTileVertex(vertexBuffer,-0.5f,h,zOffsets[3],radii[3],0.5235988f + angles[3][i],shoulderTiltAngles[1][i],-1,shoulderAngles[1],textureRect.origin);
		}
		addTileVertex(vertexBuffer,0.5f,-h,zOffsets[2],radii[2],4.712389f + angles[2][0],shoulderTiltAngles[0][0],-1,shoulderAngles[0],textureRect.origin);
		addTileVertex(vertexBuffer,0.5f,-h,zOffsets[3],radii[3],4.712389f + angles[3][0],shoulderTiltAngles[1][0],-1,shoulderAngles[1],textureRect.origin);
		copyForwardLastTileVertex(vertexBuffer);
		vertexBuffer.shiftPointer(8);
		addTileVertex(vertexBuffer,0.5f,-h,zOffsets[3],radii[3],4.712389f + angles[3][0],0,0,0,textureRect.origin);
		copyBackwardLastTileVertex(vertexBuffer);
		for (int i = 1;i < numberOfSteps;i ++) {
			addTileVertex(vertexBuffer,0.5f,-h,zOffsets[3],radii[3],4.712389f + angles[3][i],0,0,0,textureRect.origin);
			// Each fill alternates an arc vertex with the fixed point (0.5, SQRT3_6). textureRect
			// is 1 by 1, so its uv is simply the origin plus the point.
			addTileVertex(vertexBuffer,0.5f,Core.SQRT3_6,zOffsets[3],1,textureRect);
		}
		addTileVertex(vertexBuffer,0.5f,-h,zOffsets[3],radii[3],4.712389f + angles[3][numberOfSteps],0,0,0,textureRect.origin);
		copyForwardLastTileVertex(vertexBuffer);
		vertexBuffer.shiftPointer(8);
		addTileVertex(vertexBuffer,1.5f,h,zOffsets[3],radii[3],2.617994f + angles[3][0],0,0,0,textureRect.origin);
		copyBackwardLastTileVertex(vertexBuffer);
		for (int i = 1;i < numberOfSteps;i ++) {
			addTileVertex(vertexBuffer,1.5f,h,zOffsets[3],radii[3],2.617994f + angles[3][i],0,0,0,textureRect.origin);
			addTileVertex(vertexBuffer,0.5f,Core.SQRT3_6,zOffsets[3],1,textureRect);
		}
		addTileVertex(vertexBuffer,1.5f,h,zOffsets[3],radii[3],2.617994f + angles[3][numberOfSteps],0,0,0,textureRect.origin);
		copyForwardLastTileVertex(vertexBuffer);
		vertexBuffer.shiftPointer(8);
		addTileVertex(vertexBuffer,-0.5f,h,zOffsets[3],radii[3],0.5235988f + angles[3][0],0,0,0,textureRect.origin);
		copyBackwardLastTileVertex(vertexBuffer);
		for (int i = 1;i < numberOfSteps;i ++) {
			addTileVertex(vertexBuffer,-0.5f,h,zOffsets[3],radii[3],0.5235988f + angles[3][i],0,0,0,textureRect.origin);
			addTileVertex(vertexBuffer,0.5f,Core.SQRT3_6,zOffsets[3],1,textureRect);
		}
		addTileVertex(vertexBuffer,-0.5f,h,zOffsets[3],radii[3],0.5235988f + angles[3][numberOfSteps],0,0,0,textureRect.origin);
		// The count is the current vertex position minus the bottom's start vertex.
		vertexPositions[3] = vertexBuffer.pointer / 8 - vertexPositions[2];
		vertexPositions[4] = vertexPositions[2]+vertexPositions[3];
		//Ray.
		radii[0] = 0.18f;
		radii[1] = 0.15f;
		radii[2] = 0.1f;
		radii[3] = 0.085f;
		zOffsets[0] += zOffsets[1];
		zOffsets[1] = zOffsets[0] + radii[0] - radii[1];
		zOffsets[2] = zOffsets[1];
		zOffsets[3] = zOffsets[2] + radii[2] - radii[3];
		textureRect.origin = CGPoint.CGPointMake(0.5f,0.5f);
		// Three bands join rings 0-1, 1-2 and 2-3, and only bands 0 and 2 are tilted. Steps 0 to
		// 2n place angles from π/(2n) up to (2n+0.5)/n·π, just over one turn, so each band
		// overlaps its own start. With n = 12 this runs from π/24 to about 2.04π.
		for (int deltaIndex = 0;deltaIndex < 3;deltaIndex ++) {
			for (int stepIndex = 0;stepIndex <= 2 * numberOfSteps;stepIndex ++) {
				int z = deltaIndex + 0;
				float stepAngle = (stepIndex + 0.5f)/numberOfSteps*M.PI;
				addTileVertex(vertexBuffer,0,0,zOffsets[z],radii[z],stepAngle,0,1.0f,(deltaIndex%2 == 0) ? shoulderAngles[0] : 0,textureRect.origin);
				if (deltaIndex > 0) {
					// A later band's first vertex fills the slot reserved after the previous band,
					// which forms the seam between bands.
					if (stepIndex == 0) {
						copyBackwardLastTileVertex(vertexBuffer);
					}
				}
				z = deltaIndex + 1;
				addTileVertex(vertexBuffer,0,0,zOffsets[z],radii[z],stepAngle,0,1.0f,(deltaIndex%2 == 0) ? shoulderAngles[1] : 0,textureRect.origin);
			}
			copyForwardLastTileVertex(vertexBuffer);
			vertexBuffer.shiftPointer(8);
		}
		// The flat cap alternates +angle and -angle points on the innermost ring, 2n vertices in
		// all.
		for (int stepIndex = 0;stepIndex < numberOfSteps;stepIndex ++) {
			int z = 3 + 0;
			addTileVertex(vertexBuffer,0,0,zOffsets[z],radii[z],(stepIndex + 0.5f)/numberOfSteps*M.PI,0,0,0,textureRect.origin);
			if (stepIndex == 0) {
				copyBackwardLastTileVertex(vertexBuffer);
			}
			addTileVertex(vertexBuffer,0,0,zOffsets[3],radii[3],-(stepIndex + 0.5f)/numberOfSteps*M.PI,0,0,0,textureRect.origin);
		}
		vertexPositions[5] = vertexBuffer.pointer / 8 - vertexPositions[4];
		vertexPositions[6] = vertexPositions[4]+vertexPositions[5];
		//Glow.
		float glowMultiplier = 1.1851852f;
		radii[0] *= glowMultiplier;
		CGRect spriteRect = GameData.sharedGameData().frameGroups[Core.frameGroupBackground].frameAtIndex(Core.frameBackgroundCircle3).textureRect.copy();
		spriteRect.origin.x *= 2;
		spriteRect.origin.y *= 2;
		spriteRect.origin.x += spriteRect.size.width+0.5f;
		// Traced through the flat overload, the corners x = ±r give u values of 2·ox+0.5 and
		// 2·ox+2w+0.5, where ox and w are the frame's original origin x and width. v follows the
		// same pattern.
		spriteRect.origin.y += spriteRect.size.height+0.5f;
		spriteRect.size.width /= radii[0];
		spriteRect.size.height /= radii[0];
		// Four corners in the order (-,-), (+,-), (-,+), (+,+), with a normal z of -1.
		addTileVertex(vertexBuffer,-radii[0],-radii[0],zOffsets[0],-1.0f,spriteRect);
		addTileVertex(vertexBuffer,radii[0],-radii[0],zOffsets[0],-1.0f,spriteRect);
		addTileVertex(vertexBuffer,-radii[0],radii[0],zOffsets[0],-1.0f,spriteRect);
		addTileVertex(vertexBuffer,radii[0],radii[0],zOffsets[0],-1.0f,spriteRect);
		// This count is always 4, since exactly four vertices follow the ray.
		vertexPositions[7] = vertexBuffer.pointer / 8 - vertexPositions[6];
		// The byte size is the float count times 4, because each Java float takes four bytes.
		vertexArray = new VertexArray(vertexBufferData,vertexBufferData.length*4,3,VertexArray.texture3DVertexAttributes,true);
	}
	
	public void dealloc() {
		
	}
}
